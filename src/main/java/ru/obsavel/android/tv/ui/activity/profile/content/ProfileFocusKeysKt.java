/*
 * Builds focus keys by putting a kind prefix and a colon before an id, so equal ids from different
 * lists give different keys; for example, projectFocusKey(7) is project:7 and movieFocusKey(7) is
 * movie:7.
 */
package ru.obsavel.android.tv.ui.activity.profile.content;

import org.jetbrains.annotations.NotNull;

public final class ProfileFocusKeysKt {

    @NotNull
    public static final String projectFocusKey(int id) {
        return "project:" + id;
    }

    @NotNull
    public static final String movieFocusKey(int id) {
        return "movie:" + id;
    }

    @NotNull
    public static final String subscriptionFocusKey(long id) {
        return "subscription:" + id;
    }

    /**
     * For the same id, a subscription's action key differs from the subscription's own key.
     */
    @NotNull
    public static final String subscriptionActionFocusKey(long id) {
        return "subscription_action:" + id;
    }

    @NotNull
    public static final String purchaseFocusKey(@NotNull String id) {
        return "purchase:".concat(id);
    }

    @NotNull
    public static final String deviceFocusKey(@NotNull String id) {
        return "device:".concat(id);
    }
}
