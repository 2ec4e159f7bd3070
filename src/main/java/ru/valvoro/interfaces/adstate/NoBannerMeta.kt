/*
 * A singleton no-banner metadata object whose two deferreds start when it loads, and metaPromise
 * yields the object itself.
 */
package ru.valvoro.interfaces.adstate

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object NoBannerMeta: NoBannerAdMeta {
  @JvmField
  val dataPromise = GlobalScope.async { }
  @JvmField
  val metaPromise = GlobalScope.async { this@NoBannerMeta }
}
