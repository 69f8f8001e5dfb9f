/*
 * Throws a NullPointerException naming the missing argument, with its stack trace cut so that it
 * starts at the code that made the check and not inside this class.
 */
package util.guard;

import java.util.Arrays;

public class NullChecks {
    private NullChecks() {}

    private static <T extends Throwable> T trimStackTrace(T throwable) {
        trimStackTo(throwable, NullChecks.class.getName());

        return throwable;
    }

    // Drops every stack frame up to and including the last one of the given class.
    static <T extends Throwable> T trimStackTo(T throwable, String fullClassName) {
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        int size = stackTraceElements.length;
        // Stays -1 when no frame matches, so the copy below keeps the whole trace; an empty trace
        // stays empty.
        int lastMatch = -1;

        for (int i = 0; i < size; i++) {
            if (fullClassName.equals(stackTraceElements[i].getClassName())) {
                lastMatch = i;
            }
        }

        // Example: frames [NullChecks.checkNotNull, Foo.bar, Main.main] give lastMatch 0, leaving
        // [Foo.bar, Main.main].
        throwable.setStackTrace(Arrays.copyOfRange(stackTraceElements, lastMatch + 1, size));
        return throwable;
    }

    public static void checkNotNull(Object param, String name) {
        if (param == null) {
            // The exception is constructed here, so its first frame is checkNotNull, which
            // trimStackTrace then removes.
            throw trimStackTrace(new NullPointerException(name + " must not be null"));
        }
    }
}
