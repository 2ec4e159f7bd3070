/*
 * Gson type token that carries the VideoStream type for reflective parsing.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.stream.VideoStream

internal class VideoStreamTypeToken : TypeToken<VideoStream>()
