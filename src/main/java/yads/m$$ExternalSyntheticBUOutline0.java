/*
 * m always throws IllegalStateException with the caller's message; the class holds no state and
 * cannot be instantiated.
 */
package yads;

/** R8's outlined throw of a failed check: the state that the caller names is wrong. */
public final class m$$ExternalSyntheticBUOutline0 {
    private m$$ExternalSyntheticBUOutline0() {
    }

    public static void m(String message) {
        throw new IllegalStateException(message);
    }
}
