package ru.obsavel.android.dao.storage

import javax.inject.Inject
import javax.inject.Singleton
import ru.obsavel.android.dao.api.SocioDemographicsApi
import ru.obsavel.android.dao.model.socio.SocioFetchResult
import ru.obsavel.android.util.Log

@Singleton
class SocioDemographicsRepository @Inject constructor(
    private val api: SocioDemographicsApi,
    private val storage: SocioDemographicsStorage
) {
    
    companion object {
        const val TAG = "TELECID"
    }
    
    /**
     * Fetch socio-demographics data if cache is invalid or expired
     * Returns SocioFetchResult.Data if data was fetched/loaded
     * Returns SocioFetchResult.NoInfo if no_info
     * Returns SocioFetchResult.Error on network/API errors; the cache is left untouched
     */
    suspend fun fetchIfNeeded(
        msisdn: String,
        versionId: String,
        applicationId: String
    ): SocioFetchResult {
        // Check if cache is valid
        if (storage.isCacheValid(msisdn)) {
            // A valid cache avoids the network call; a valid no_info entry leaves no data, so
            // NoInfo is returned.
            Log.d(TAG, "Cache is valid for mh_user_id: $msisdn, skipping request")
            val data = storage.getData()
            return if (data != null) {
                SocioFetchResult.Data(data)
            } else {
                SocioFetchResult.NoInfo
            }
        }
        
        // Cache is invalid, fetch from API
        val result = api.getSocioDemographics(
            mhUserId = msisdn,
            versionId = versionId,
            applicationId = applicationId
        )
        
        // Only the success branch may return Error; every status from a successful response maps
        // to Data or NoInfo.
        return result.fold(
            onSuccess = { response ->
                when (response.status) {
                    "success" -> {
                        // A missing or empty list still saves a record with null gender and age,
                        // along with the response expiry and status.
                        val demographicsList = response.socioDemographics
                        
                        // Pick item: prefer lowest priority, then first in array
                        val selectedItem = demographicsList
                            ?.minByOrNull { it.priority ?: Int.MAX_VALUE }
                            ?: demographicsList?.firstOrNull()
                        
                        // Save data
                        storage.saveData(
                            mhUserId = msisdn,
                            puid62 = selectedItem?.gender,
                            puid63 = selectedItem?.age,
                            expiryDate = response.expiryDate,
                            status = response.status
                        )
                        
                        // Return the saved data
                        val data = storage.getData()
                        // Data is re-read from storage instead of built from the response, so the
                        // result matches what storage actually holds.
                        if (data != null) {
                            SocioFetchResult.Data(data)
                        } else {
                            SocioFetchResult.NoInfo
                        }
                    }
                    "no_info" -> {
                        // No information available, save no_info marker
                        storage.saveNoInfo(msisdn)
                        SocioFetchResult.NoInfo
                    }
                    else -> {
                        // Unknown status, log and return the stored data if any
                        Log.e(TAG, "Received unknown status: ${response.status}")
                        // An unknown status leaves storage untouched and falls back to whatever
                        // was stored before, even though the cache was judged invalid.
                        val data = storage.getData()
                        if (data != null) {
                            SocioFetchResult.Data(data)
                        } else {
                            SocioFetchResult.NoInfo
                        }
                    }
                }
            },
            onFailure = { exception ->
                Log.e(TAG, "Failed to fetch socio-demographics", exception)
                SocioFetchResult.Error(exception)
            }
        )
    }
}
