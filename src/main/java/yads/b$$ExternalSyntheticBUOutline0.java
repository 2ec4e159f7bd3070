/*
 * m always throws an UnsupportedOperationException with no message; the private constructor
 * prevents instances.
 */
package yads;

/** R8's outlined throw of the protobuf-lite messages: a method that the message does not support. */
public final class b$$ExternalSyntheticBUOutline0 {
    private b$$ExternalSyntheticBUOutline0() {
    }

    public static void m() {
        throw new UnsupportedOperationException();
    }
}
