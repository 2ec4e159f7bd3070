/*
 * Pairs a resource URL with its classified file kind; equality compares both fields.
 */
package ru.valvoro.tvis.models

data class Resource(
    val url: String,
    val fileType: FileType
)
