/*
 * Captures AdBlocks as a Gson TypeToken so deserialization keeps its full type.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.AdBlocks

class AdBlocksTypeToken : TypeToken<AdBlocks>()
