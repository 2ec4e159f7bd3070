/*
 * Reports why a view cannot be shown, as a readable reason string, or null when no check fails.
 * Both methods walk from the target up through each View parent, then check window attachment,
 * then size, and return the first failure they find. They differ only in which visibility values
 * fail the walk.
 */
package nsk.ads.sdk.library.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

public final class ViewVisibilityChecker {

    private ViewVisibilityChecker() {
        // utility
    }

    @Nullable
    public static String describeDisplayIssue(@Nullable View target) {
        if (target == null) {
            return "target view is null";
        }

        View current = target;
        while (current != null) {
            int visibility = current.getVisibility();
            if (visibility != View.VISIBLE) {
                // Any value other than VISIBLE that is not GONE is reported as INVISIBLE. The
                // target itself is checked first, so its own class can appear as the "ancestor".
                String visibilityName = visibility == View.GONE ? "GONE" : "INVISIBLE";
                return "ancestor " + current.getClass().getSimpleName() + " has visibility=" + visibilityName;
            }

            ViewParent parent = current.getParent();
            // The walk stops when the parent is not a View, for example at the view root or when
            // the parent is null.
            current = parent instanceof View ? (View) parent : null;
        }

        if (!target.isAttachedToWindow()) {
            return "target is not attached to window";
        }

        // Zero in either dimension fails, so a 300x0 view yields "target has zero size 300x0".
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return "target has zero size " + target.getWidth() + "x" + target.getHeight();
        }

        return null;
    }

    @Nullable
    public static String describePreparationIssue(@Nullable View target) {
        if (target == null) {
            return "target view is null";
        }

        View current = target;
        while (current != null) {
            // Only GONE fails here, so a view hidden as INVISIBLE still passes, unlike in
            // describeDisplayIssue.
            if (current.getVisibility() == View.GONE) {
                return "ancestor " + current.getClass().getSimpleName() + " has visibility=GONE";
            }

            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }

        if (!target.isAttachedToWindow()) {
            return "target is not attached to window";
        }

        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return "target has zero size " + target.getWidth() + "x" + target.getHeight();
        }

        return null;
    }
}
