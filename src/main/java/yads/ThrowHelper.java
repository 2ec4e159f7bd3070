/*
 * nullPointer always throws NullPointerException with the given message and never returns; the
 * class cannot be instantiated.
 */
package yads;

/** R8's outlined throw, called by the view bindings: a required view is missing. */
public final class ThrowHelper {
    private ThrowHelper() {
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }
}
