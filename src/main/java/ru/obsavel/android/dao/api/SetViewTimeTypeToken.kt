/*
 * Gson type token that captures Map<String, String> for deserializing responses.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

class SetViewTimeTypeToken : TypeToken<Map<String, String>>()
