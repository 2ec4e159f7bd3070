/*
 * Gives Gson a runtime TypeToken for deserializing JSON into Config.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.kino.Config

class ConfigTypeToken : TypeToken<Config>()
