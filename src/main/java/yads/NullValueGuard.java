/*
 * Both static helpers, m and fail, always throw NullPointerException with the caller's message, so
 * neither returns normally; the private constructor prevents instances.
 */
package yads;

/** R8's outlined throw of the moshi adapters: a null value written where the type allows none. */
public final class NullValueGuard {
    private NullValueGuard() {
    }

    public static void m(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
