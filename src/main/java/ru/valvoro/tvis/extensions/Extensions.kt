// Kotlin forms of the helpers in XPath_extKt, StringExtentionsKt, WebView_extKt and Context_extKt, which the Kotlin
// callers import as top-level extensions.
@file:JvmName("TvisExtensions")

package ru.valvoro.tvis.extensions

import android.content.Context
import android.webkit.WebView
import org.w3c.dom.Node

/**
 * xpath returns every match as a list; atXPath below returns a single node or null.
 */
fun Node.xpath(xpath: String): List<Node> = XPath_extKt.xpath(this, xpath)

fun Node.atXPath(xpath: String): Node? = XPath_extKt.atXPath(this, xpath)

fun Node.text(): String? = XPath_extKt.text(this)

/**
 * getNumber and getBool return nullable values, so callers must handle null.
 */
fun Node.getNumber(): Double? = XPath_extKt.getNumber(this)

fun Node.getBool(): Boolean? = XPath_extKt.getBool(this)

fun String.toXml(): Node = XPath_extKt.toXml(this)

/**
 * Unlike ru.valvoro.extensions.prepareUrl, this takes a single map, of brackets only, and its
 * values are non-null.
 */
fun String.prepareUrl(brakets: Map<String, String>?): String = StringExtentionsKt.prepareUrl(this, brakets)

fun String.prepareErrorUrl(errorCode: Int): String = StringExtentionsKt.prepareErrorUrl(this, errorCode)

fun String.decodeHtmlEntities(): String = StringExtentionsKt.decodeHtmlEntities(this)

fun String.decodeUrlSymbols(): String = StringExtentionsKt.decodeUrlSymbols(this)

/**
 * VPaidView calls WebView_extKt.executeJs directly rather than this wrapper.
 */
fun WebView.executeJs(js: String) = WebView_extKt.executeJs(this, js)

fun Context.px2Dp(px: Int): Float = Context_extKt.px2Dp(this, px)
