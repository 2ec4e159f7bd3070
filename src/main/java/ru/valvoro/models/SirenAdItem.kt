/*
 * Raw ad item whose URL and type may both be absent.
 */
package ru.valvoro.models

class SirenAdItem(
    val item: String?,
    val type: RollItemType?
)
