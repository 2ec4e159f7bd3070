/*
 * Subclassing Gson's TypeToken captures the AdvertBlock type for deserialization.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import ru.obsavel.android.dao.model.AdvertBlock

class AdvertBlockTypeToken : TypeToken<AdvertBlock>()
