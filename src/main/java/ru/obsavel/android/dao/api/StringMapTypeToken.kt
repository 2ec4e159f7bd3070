/*
 * Subclassing TypeToken keeps Map<String, String> type arguments visible to Gson at runtime.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

private class StringMapTypeToken : TypeToken<Map<String, String>>()
