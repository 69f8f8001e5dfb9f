// Stand-in for the success-listener interface of Google Play services tasks (obfuscated name, used
// with FirebaseRemoteConfig.fetch), which no registry serves: called with the task's result.
package b.a.b.a.f;

public interface e_2<T> {
    void a(T result);
}
