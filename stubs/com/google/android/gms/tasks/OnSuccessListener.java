// Stand-in for the success-listener interface of Google Play services tasks, used with
// FirebaseRemoteConfig.fetch, which no registry serves: called with the task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
