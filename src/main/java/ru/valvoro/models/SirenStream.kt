/*
 * Holds a protocol and url string, both required and non-null.
 */
package ru.valvoro.models

class SirenStream(
        val protocol: String,
        val url: String)
