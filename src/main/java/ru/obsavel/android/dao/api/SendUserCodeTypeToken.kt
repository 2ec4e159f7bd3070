/*
 * Gson type token that captures Map<String, String> for deserialization.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

class SendUserCodeTypeToken : TypeToken<Map<String, String>>()
