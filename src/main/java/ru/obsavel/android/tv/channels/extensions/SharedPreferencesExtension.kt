/*
 * Keeps channel ids and comma-joined program id strings in SharedPreferences, one entry per key; a
 * channel id of 0 or an empty program string means nothing is saved yet.
 */
package ru.obsavel.android.tv.channels.extensions

import android.content.SharedPreferences
import androidx.core.content.edit

const val PROGRAM_IDS = "programIds"

fun SharedPreferences.getChannelId(key: String) = this.getLong(key, 0)
fun SharedPreferences.putChannelId(key: String, channelId: Long) =
    this.edit { putLong(key, channelId) }

fun SharedPreferences.getProgramIds(key: String) =
    this.getString(PROGRAM_IDS + key, "")

fun SharedPreferences.putProgramIds(programIds: String, key: String) =
    this.edit { putString(PROGRAM_IDS + key, programIds) }
