/*
 * Pairs a current_ts timestamp with the restrictions list; an absent timestamp leaves 0.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class RestrictionsResult(
  @SerializedName("current_ts")
  val currentTs: Long = 0,
  @SerializedName("restrictions")
  val restrictionApiModels: List<RestrictionApiModel>?
)
