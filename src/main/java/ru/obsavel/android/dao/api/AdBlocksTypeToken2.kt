/*
 * A second Gson TypeToken for AdBlocks, of the same type as AdBlocksTypeToken.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.AdBlocks

class AdBlocksTypeToken2 : TypeToken<AdBlocks>()
