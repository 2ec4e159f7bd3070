/*
 * Wraps a string-to-string map that PlaceholderDeserializer builds from a JSON object.
 */
package ru.valvoro.models

class Placeholder(
    val map: Map<String, String>
)
