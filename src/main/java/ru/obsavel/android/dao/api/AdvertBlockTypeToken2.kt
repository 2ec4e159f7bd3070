/*
 * A second TypeToken subclass that captures AdvertBlock for Gson deserialization.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.AdvertBlock

class AdvertBlockTypeToken2 : TypeToken<AdvertBlock>()
