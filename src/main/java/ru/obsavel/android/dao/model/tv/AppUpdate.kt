/*
 * Nullable fields describing an app update: name, version, required flag, descriptions and url.
 */
package ru.obsavel.android.dao.model.tv

data class AppUpdate(
    val name: String? = null,
    val version: String? = null,
    val required: Boolean? = null,
    val descriptions: String? = null,
    val url: String? = null
)
