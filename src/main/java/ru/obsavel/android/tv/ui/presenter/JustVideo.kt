/*
 * A playable item that carries nothing beyond its URL.
 */
package ru.obsavel.android.tv.ui.presenter

data class JustVideo(override val url:String):Playable
