/*
 * Holds a Gson round-trip copy and a broadcast of a UserEvent to the app's EventReceiver; the
 * second sendUserEvent has its own JvmName because on the JVM it has the extension's signature.
 */
@file:JvmName("UtilsKt")

package ru.obsavel.android.tv.util

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import ru.obsavel.android.tv.ui.daydream.EventReceiver
import ru.obsavel.android.tv.ui.daydream.UserEvent

/**
 * Deep copy via a Gson round trip; only fields Gson serializes survive.
 */
fun <T> copyInstance(instance: T, clazz: Class<T>): T {
    val gson = Gson()
    return gson.fromJson(gson.toJson(instance), clazz)
}

/**
 * Locks the UtilsKt class, so sends from several threads go out one at a time.
 */
@Synchronized
fun Context.sendUserEvent(userEvent: UserEvent) {
    // Explicit package and class confine the broadcast to this app's EventReceiver.
    val intent = Intent("ru.obsavel.dream_service")
        .setPackage(applicationContext.packageName)
        .setClassName(packageName, EventReceiver::class.java.name)
    intent.putExtra("userEvent", userEvent)
    sendBroadcast(intent)
}

/** The same broadcast for callers that pass the context first. */
@JvmName("sendUserEventFrom")
fun sendUserEvent(context: Context, userEvent: UserEvent) = context.sendUserEvent(userEvent)
