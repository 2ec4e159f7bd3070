/*
 * Contract for a check run against a context that reports its outcome through an allow callback or
 * a reject callback.
 */
package ru.obsavel.android.tv.player.factory;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface ParentableProvider {
	void parentableCheck(@NotNull Context context, @NotNull Function0<Unit> onAllow, @NotNull Function0<Unit> onReject);
}
