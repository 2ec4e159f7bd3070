/*
 * m always throws NoWhenBranchMatchedException, the Kotlin runtime error for an exhaustive when
 * that matched no branch.
 */
package yads;

import kotlin.NoWhenBranchMatchedException;

/** R8's outlined throw of an exhaustive when: no branch matched. */
public final class av$$ExternalSyntheticBUOutline0 {
    private av$$ExternalSyntheticBUOutline0() {
    }

    public static void m() {
        throw new NoWhenBranchMatchedException();
    }
}
