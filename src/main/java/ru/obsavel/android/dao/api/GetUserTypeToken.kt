/*
 * Gives Gson a runtime TypeToken for deserializing JSON into User.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.kino.User

class GetUserTypeToken : TypeToken<User>()
