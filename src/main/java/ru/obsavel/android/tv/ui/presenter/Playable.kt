/*
 * Sealed, serializable base for items that expose a URL to play.
 */
package ru.obsavel.android.tv.ui.presenter

import java.io.Serializable

sealed interface Playable: Serializable {
  val url:String
}
