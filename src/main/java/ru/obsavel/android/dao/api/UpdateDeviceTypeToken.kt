/*
 * Gives Gson a runtime TypeToken for deserializing JSON into UpdateDevice.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.UpdateDevice

class UpdateDeviceTypeToken : TypeToken<UpdateDevice>()
