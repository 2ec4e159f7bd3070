/*
 * Describes a catalog item's pricing. Gson maps each property to its snake_case JSON key, and
 * every field is nullable, defaulting to an empty string or 0.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Item(

	@SerializedName("catalog")
	val catalog: String? = "",

	@SerializedName("cost_default")
	val costDefault: Int? = 0,

	@SerializedName("cost_month")
	val costMonth: Int? = 0,

	@SerializedName("cost_total")
	val costTotal: Int? = 0,

	@SerializedName("discount")
	val discount: Int? = 0,

	@SerializedName("months")
	val months: Int? = 0,

	@SerializedName("tier")
	val tier: String? = ""
)
