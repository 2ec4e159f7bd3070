/*
 * Captures StreamSessionResponse as a Gson TypeToken for deserialization.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.StreamSessionResponse

class StreamSessionResponseType : TypeToken<StreamSessionResponse>()
