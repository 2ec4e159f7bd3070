/*
 * Holds one token string, which Gson maps to a JSON object keyed jwt.
 */
package ru.obsavel.android.dao.api

data class JtwBody(val jwt: String)
