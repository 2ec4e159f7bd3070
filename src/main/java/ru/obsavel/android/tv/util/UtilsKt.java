/*
 * Two helpers: one copies an object through a Gson JSON round trip, and one sends a broadcast that
 * delivers a UserEvent to EventReceiver in this app.
 */
package ru.obsavel.android.tv.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.ui.daydream.EventReceiver;
import ru.obsavel.android.tv.ui.daydream.UserEvent;

public final class UtilsKt {
    /**
     * The copy holds only what Gson serializes, so transient and static fields are not carried
     * over.
     */
    public static final <T extends Object> T copyInstance(T instance, @NotNull Class<T> clazz) {
        final Gson gson = new Gson();
        final String json = gson.toJson(instance);
        return (T)gson.fromJson(json, clazz);
    }

    public static final synchronized void sendUserEvent(@NotNull Context context, @NotNull UserEvent userEvent) {
        // Setting both the package and the class name makes the intent explicit.
        final Intent intent = (new Intent("ru.obsavel.dream_service"))
                .setPackage(context.getApplicationContext().getPackageName())
                .setClassName(context.getPackageName(), EventReceiver.class.getName());
        intent.putExtra("userEvent", userEvent);
        context.sendBroadcast(intent);
    }
}
