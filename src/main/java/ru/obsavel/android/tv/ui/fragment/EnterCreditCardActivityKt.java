/*
 * Holds MOVIE_BACKGROUND, a string constant that other code can use as a shared key.
 */
package ru.obsavel.android.tv.ui.fragment;

import org.jetbrains.annotations.NotNull;

public final class EnterCreditCardActivityKt {
    @NotNull
    public static final String MOVIE_BACKGROUND = "movie.background";
}
