/*
 * Captures AccessToken as a Gson TypeToken for typed parsing.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.AccessToken

private class AccessTokenTypeToken : TypeToken<AccessToken>()
