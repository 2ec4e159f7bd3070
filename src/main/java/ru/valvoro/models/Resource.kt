/*
 * Pairs a URL with its FileType; being a data class, it compares by value.
 */
package ru.valvoro.models

data class Resource(val url: String, val fileType: FileType)
