/*
 * Shifts every cue timing in WebVTT text by a whole number of seconds, and can write the result to
 * the app's files directory and return its URI. convertUri calls parse, which splits the text into
 * blank-line-separated blocks and passes each non-header block to parseSub. parseSub shifts both
 * ends of each "-->" line through addOffset, which turns the offset into a timestamp and adds it
 * with sumTimes. Parse errors are logged and give "", while write errors give Uri.EMPTY.
 */
package ru.obsavel.android.util

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Locale

class WebvttParser {
    companion object {
        fun addOffset(timestamp: String, offset: Int): String {
            return try {
                val offsetString = secondsToTime(offset)
                sumTimes(arrayOf(timestamp, offsetString))
            } catch (e: Exception) {
                Log.e(e)
                ""
            }
        }

        fun convertUri(context: Context, source: String, offset: Int, fileName: String? = null): Uri {
            return try {
                // Without fileName, "captions.vtt" is reused, and FileWriter truncates it, so each
                // call overwrites the last result.
                val file = File(context.filesDir, fileName ?: "captions.vtt")
                file.createNewFile()
                FileWriter(file).apply {
                    append(parse(source, offset))
                    flush()
                    close()
                }
                Uri.parse(file.toURI().toString())
            } catch (e: IOException) {
                e.printStackTrace()
                Uri.EMPTY
            }
        }

        fun parse(source: String, offset: Int): String {
            try {
                val builder = StringBuilder()
                // Cues are split on blank lines, after "\r\n" line endings are turned into "\n".
                val pieces = source.replace("\r\n", "\n").split("\n\n")
                for (piece in pieces) {
                    // First and second line can contain additional information about text so we filter it out
                    if (piece.contains("WEBVTT")) {
                        // The whole block is replaced by the bare header, so anything else in that
                        // block is dropped.
                        builder.append("WEBVTT\n\n")
                    } else {
                        builder.append(parseSub(piece, offset))
                        // parseSub begins every line with "\n", so each cue is preceded by an
                        // extra empty line.
                        builder.append("\n\n")
                    }
                }
                return builder.toString()
            } catch (e: Exception) {
                Log.e(e)
            }
            return ""
        }

        fun parseSub(subtitles: String, offset: Int): String {
            val builder = StringBuilder()
            val split = subtitles.split("\n").toMutableList()
            if (split.isEmpty()) {
                return builder.toString()
            }
            for (i in split.indices) {
                // Only lines containing "-->" are rewritten; cue ids and text lines pass through
                // unchanged.
                val temp = split[i].split("-->")
                if (temp.size > 1) {
                    val start = addOffset(temp[0].trim { it <= ' ' }, offset)
                    val end = addOffset(temp[1].trim { it <= ' ' }, offset)
                    split[i] = "$start --> $end"
                }
                builder.append("\n").append(split[i])
            }
            return builder.toString()
        }

        private fun secondsToTime(seconds: Int): String {
            // For example, 3725 gives "01:02:05.000", and -90 gives "00:-1:-30.000", whose signed
            // parts sumTimes still reads.
            val sec = seconds % 60
            val min = seconds % 3600 / 60
            val hour = seconds / 3600
            return String.format(Locale.ROOT, "%02d:%02d:%02d.000", hour, min, sec)
        }

        /**
         * The milliseconds come from the first time only, since the offset always ends in ".000".
         * A timestamp with no '.' throws here, and addOffset catches it.
         */
        private fun sumTimes(times: Array<String>): String {
            // First we determine how many ms there are
            var ms = times[0].split(":").last().split(".")[1]
            // We assume seconds cant be more than 59 (since 60 seconds = 1 minute)
            var totalSec = 0
            // In theory there no limit to hours as we can have videos that are hundreds of hours long?
            var totalHours = 0
            // In theory minutes shouldnt be more than 59 either
            var totalMin = 0

            for (time in times) {
                // A two-part "MM:SS.mmm" time gets a zero hour field in front, so that every time
                // indexes the same way.
                val split = time.split(":").let { if (it.size == 2) listOf("0") + it else it }
                totalHours += split[0].toInt()
                totalMin += split[1].toInt()
                totalSec += split[2].split(".")[0].toInt()
            }
            // For example, "01:59:50.250" plus 15 s sums to 1 h 59 min 65 s. The seconds carry to
            // give 60 min 5 s, then the minutes carry, giving "02:00:05.250".
            if (totalSec == 60) {
                totalSec = 0
                totalMin++
            } else if (totalSec > 59) {
                totalMin += totalSec / 60
                totalSec %= 60
            } else if (totalSec < 0 && totalSec >= -59) {
                // For example, 10 s plus -30 s gives -20 s, so one minute is borrowed and the
                // seconds become 40.
                totalMin--
                totalSec = 60 - -totalSec % 60
            } else if (totalSec < -59) {
                totalMin -= -totalSec / 60
                totalSec = 60 - -totalSec % 60
            }
            if (totalMin == 60) {
                totalMin = 0
                totalHours++
            } else if (totalMin > 59) {
                totalHours += totalMin / 60
                totalMin %= 60
            } else if (totalMin < 0 && totalMin >= -59) {
                totalHours--
                totalMin = 60 - -totalMin % 60
            } else if (totalMin < -59) {
                totalHours -= -totalMin / 60
                totalMin = 60 - -totalMin % 60
            }
            var time = "${totalHours.toString().padStart(2, '0').toString()}:${totalMin.toString().padStart(2, '0').toString()}:${totalSec.toString().padStart(2, '0').toString()}"
            // Milliseconds are left-padded to three digits, so "5" becomes "005".
            if (ms.length == 1) {
                ms = "00$ms"
            } else if (ms.length == 2) {
                ms = "0$ms"
            }
            time = "$time.$ms"
            return time
        }
    }
}
