// Kotlin forms of the helpers in StringExtentionsKt, Context_extKt and CollectionsExtKt, which the Kotlin callers
// import as top-level extensions.
@file:JvmName("Extensions")

package ru.valvoro.extensions

import android.content.Context
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.models.Creative
import ru.valvoro.tvis.extensions.Context_extKt

fun String.clearEmptyParams(): String = StringExtentionsKt.clearEmptyParams(this)

fun String.decodeHtmlEntities(): String = StringExtentionsKt.decodeHtmlEntities(this)

fun String.decodeUrlSymbols(): String = StringExtentionsKt.decodeUrlSymbols(this)

/**
 * VPaidView uses this to fill tracking URLs; either map may be null.
 */
fun String.prepareUrl(mustaches: Map<String, String?>?, brackets: Map<String, String?>?): String =
    StringExtentionsKt.prepareUrl(this, mustaches, brackets)

/**
 * This is a plain function, not an extension: the URL is the first argument, and remainSec, gaid
 * and ruid may each be null.
 */
fun prepareUrlWithParams(url: String, remainSec: Long?, gaid: String?, ruid: String?): String =
    StringExtentionsKt.prepareUrlWithParams(url, remainSec, gaid, ruid)

/**
 * prepareErrorUrl below is built on this: code 405 becomes the map [ERRORCODE] to "405", which is
 * passed here.
 */
fun String.processBrackets(brackets: Map<String, String?>?): String = StringExtentionsKt.processBrackets(this, brackets)

fun String.processMustaches(mustaches: Map<String, String?>?): String = StringExtentionsKt.processMustaches(this, mustaches)

/** Fills the VAST [ERRORCODE] macro of an error tracking URL. */
fun String.prepareErrorUrl(errorCode: Int): String = processBrackets(mapOf("[ERRORCODE]" to errorCode.toString()))

fun String.toXmlPullParser(): XmlPullParser = StringExtentionsKt.toXmlPullParser(this)

/**
 * Takes pixels as an Int and returns dp as a Float, using this context.
 */
fun Context.px2Dp(px: Int): Float = Context_extKt.px2Dp(this, px)

/**
 * Takes and returns lists of linear creatives only.
 */
fun List<Creative.Linear>.mapToSingleCreativeList(): List<Creative.Linear> = CollectionsExtKt.mapToSingleCreativeList(this)
