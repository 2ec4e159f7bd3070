/*
 * Gives Gson a reusable type token for deserializing JSON into ConfimationResponse.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.ConfimationResponse

class ChannelOneAuthApiConfimationResponseToken: TypeToken<ConfimationResponse>()
