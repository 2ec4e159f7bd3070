/*
 * Holds the feature flags found under the allowed_features key of the checker response.
 */
package ru.welsavia.channelone.tv1player.p2p.checker.model

import com.google.gson.annotations.SerializedName

data class FeatureCheckerResponse(
    @SerializedName("allowed_features") val allowedFeatures: AllowedFeatures = AllowedFeatures()
)
