/*
 * Wraps one downloaded file together with its media3 Download record, whose state and progress
 * drive the status flags and the byte size. Equality and hashing key on movieId, season and
 * episode, and generateFileName hashes the same triple.
 */
package ru.obsavel.android.dao.model.kino

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import ru.obsavel.android.util.StringUtils

data class DownloadFile(
    var uri: String?,
    var movieId: Int = 0,
    var episode: Int = 0,
    var title: String? = null,
    var time: Long = 0,
    var download: Download?,
    val hash: String?,
    var movie: MovieDetail,
    var captionsUri: String?,
    var subtitleShift: Int,
    var fileSize: Int,
    var request: DownloadRequest
) : DownloadItem(), Comparable<DownloadFile>, java.io.Serializable {
  /**
   * Orders by uri in descending order; if either uri is null the two compare as equal.
   */
  override fun compareTo(other: DownloadFile): Int {
    return if (uri != null && other.uri != null) {
        other.uri!!.compareTo(uri!!)
    } else 0
  }

  /**
   * Needs the exact same class, then equal uri, movieId, season and episode; hashCode leaves out
   * uri, which stays consistent because equal objects share the hashed fields.
   */
  override fun equals(obj: Any?): Boolean {
    if (obj === this) return true
    if (obj == null || DownloadFile::class.java !== obj.javaClass) return false
    val o = obj as DownloadFile
    if (uri != o.uri) return false
    if (movieId != o.movieId) return false
    if (season != o.season) return false
    return episode == o.episode
  }

  /**
   * MD5 of the fixed prefix followed by the ids with no separators; for example, movie 12, season
   * 1, episode 3 hashes "DownloadFile1213".
   */
  fun generateFileName(): String {
    return StringUtils.md5("DownloadFile$movieId$season$episode")
  }

  val formattedSize: String
    get() = StringUtils.getFormattedSize(size)

  val percentCompleted: Float?
    get() = download?.percentDownloaded

  /**
   * Bytes downloaded so far, or 0 when there is no Download or reading it throws.
   */
  val size: Long
    get() {
      var downloadedBytes: Long = 0
      try {
        if (download != null) {
          downloadedBytes = download!!.bytesDownloaded
        }
      } catch (e: java.lang.Exception) {
        // size stays 0 when progress is unavailable
      }
      return downloadedBytes
    }

  val state: Int?
    get() = download?.state

  /**
   * For example, movieId 12, season 1, episode 3 gives (12*31+1)*31+3 = 11566.
   */
  override fun hashCode(): Int {
    var result = movieId
    result = 31 * result + season
    result = 31 * result + episode
    return result
  }

  val isCompleted: Boolean
    get() = download != null && download!!.state == Download.STATE_COMPLETED

  val isDeleting: Boolean
    get() = download != null && download!!.state == Download.STATE_REMOVING

  val isDownloading: Boolean
    get() = download != null && download!!.state == Download.STATE_DOWNLOADING

  val isLegacy: Boolean
    get() = download == null

  /**
   * Counts both QUEUED and RESTARTING as queued.
   */
  val isQueued: Boolean
    get() = download != null && download!!.state == Download.STATE_QUEUED ||
        download != null && download!!.state == Download.STATE_RESTARTING

  /**
   * QUEUED also counts here, so a queued file reports both isQueued and isStopped.
   */
  val isStopped: Boolean
    get() = download != null && download!!.state == Download.STATE_STOPPED ||
        download != null && download!!.state == Download.STATE_FAILED ||
        download != null && download!!.state == Download.STATE_QUEUED

  override fun toString(): String {
    return "DownloadFile{" +
        "movieId=" + movieId +
        ", name=" + movie.name +
        ", episode=" + episode +
        " of " + season + " season" +
        ", uri='" + uri + '\'' +
        '}'
  }

  var captionsFileUri: String? = null
}
