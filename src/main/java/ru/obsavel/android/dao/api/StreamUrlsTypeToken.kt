/*
 * Captures the StreamUrls type at runtime so Gson can deserialize JSON into it.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.tv.StreamUrls

internal class StreamUrlsTypeToken : TypeToken<StreamUrls>()
