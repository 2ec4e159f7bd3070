/*
 * Captures Orbit4VideoStream as a Gson type token for reflective deserialization.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.stream.Orbit4VideoStream

internal class Orbit4VideoStreamTypeToken : TypeToken<Orbit4VideoStream>()
