/*
 * Same Map<String, String> Gson type capture, declared as a separate subclass.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

private class StringMapTypeToken2 : TypeToken<Map<String, String>>()
