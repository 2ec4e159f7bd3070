package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.AuthChannelOneResponse

/**
 * Subclassed so Gson keeps the generic type at runtime when reading AuthChannelOneResponse.
 */
class AuthChannelOneResponseType : TypeToken<AuthChannelOneResponse>()
