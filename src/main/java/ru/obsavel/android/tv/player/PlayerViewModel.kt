/*
 * Holds the player screen's UI state as flows (control-row auto-hide, debug overlay toggle,
 * quality id, aspect ratio) and forwards playback and error reports to the report repository. Key
 * presses feed a shared flow that is debounced, so hiding is signalled five seconds after the last
 * key. connectToDebug returns a cold flow that, while the debug flag stays on, samples the player,
 * the bandwidth meter, the track selector, the network profile manager and system memory once per
 * second and emits two text panels. Quality changes are written to the repository before the state
 * flow, and reports are posted in viewModelScope coroutines.
 */
package ru.obsavel.android.tv.player

import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.ReportRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.playback.PlayerErrorReport
import ru.obsavel.android.dao.model.playback.PlayerPlaybackReport
import ru.obsavel.android.tv.ui.util.AspectRatio
import ru.obsavel.android.tv.util.playback.AggressiveBandwidthMeter
import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import ru.obsavel.android.tv.util.playback.PlaybackConfig

@androidx.annotation.OptIn(UnstableApi::class)
class PlayerViewModel @AssistedInject constructor(
  @Assisted handle: SavedStateHandle,
  repository: SettingsRepository,
  @Assisted val qualityRepository: QualityRepository,
  val reportRepository: ReportRepository,
  private val playbackResolvedUriStore: PlaybackResolvedUriStore,
) : ViewModel() {

  /**
   * No replay and no extra buffer, so a key event emitted while nothing collects the derived flow
   * is dropped.
   */
  private val _isShowControlRow = MutableSharedFlow<Boolean>()
  /**
   * Each key event restarts the 5-second debounce window, and only a quiet period lets a value
   * through, which is mapped to false, so this flow never emits true; Lazily starts the upstream
   * at the first subscriber and keeps it until viewModelScope ends.
   */
  val isShowControlRow = _isShowControlRow
    .debounce(5_000)
    .map { false }
    .shareIn(
      scope = viewModelScope,
      started = SharingStarted.Lazily,
      replay = 0,
    )

  data class DebugInfo(
    val leftPanel: String,
    val rightPanel: String,
  )

  /**
   * Read once at construction; later changes to the dev-mode setting are not observed.
   */
  private val _isShowDebugInfo = MutableStateFlow(repository.isDevMode)
  val isShowDebugInfo = _isShowDebugInfo as StateFlow<Boolean>

  /**
   * Seeded from the repository once; setQualityId keeps both in step afterwards.
   */
  private val _qualityId = MutableStateFlow(qualityRepository.tvQuality)
  val qualityId = _qualityId as StateFlow<String>

  private val _aspectRatio = MutableStateFlow(AspectRatio.DEFAULT)
  val aspectRatio = _aspectRatio as StateFlow<AspectRatio>

  /**
   * Each collector runs its own loop; if the debug flag is already off when collection starts, the
   * flow completes without emitting, and a toggle off during the delay still lets one more panel
   * through.
   */
  fun connectToDebug(
    context: Context,
    player: ExoPlayer,
    bandwidthMeter: BandwidthMeter,
    networkProfileManager: NetworkProfileManager,
    trackSelector: DefaultTrackSelector,
    abrBandwidthFraction: Float,
    abrMinDurationForQualityIncreaseMs: Int,
  ) = flow {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // A single MemoryInfo is reused and refilled by getMemoryInfo on every iteration.
    val memoryInfo = ActivityManager.MemoryInfo()
    while (_isShowDebugInfo.value) {
      delay(1000L)
      val videoFormat = player.videoFormat
      val audioFormat = player.audioFormat

      // Read the delegate's estimate when the meter is an AggressiveBandwidthMeter
      val rawBw = (bandwidthMeter as? AggressiveBandwidthMeter)?.delegate?.bitrateEstimate
                  ?: bandwidthMeter.bitrateEstimate
      // Bits per second to kbps, e.g. 8_000_000 becomes 8000.
      val bandwidthEstimate = rawBw / 1000L

      // Effective bandwidth: measured estimate scaled by the ABR bandwidth fraction.
      val effectiveBandwidthBps = rawBw * abrBandwidthFraction
      // E.g. rawBw 8_000_000 with fraction 0.7 gives 5_600_000 bps, shown as 5600.
      val effectiveBandwidthEstimate = (effectiveBandwidthBps / 1000f).toLong()

      val videoWidth = videoFormat?.width ?: 0
      val videoHeight = videoFormat?.height ?: 0
      // Both dimensions must be positive; a missing format yields 0 and the text unknown.
      val selectedVideoInfo = if (videoWidth > 0 && videoHeight > 0) {
        "${videoWidth}x${videoHeight} (${videoHeight}p)"
      } else {
        "unknown"
      }

      activityManager.getMemoryInfo(memoryInfo)
      // Bytes to MiB by integer division, so fractions are truncated.
      val memMb = memoryInfo.availMem / 1048576L
      val memTotal = memoryInfo.totalMem / 1048576L
      val memThreshold = memoryInfo.threshold / 1048576L
      val lowMem = memoryInfo.lowMemory

      val profileName = networkProfileManager.lastProfile?.name ?: "UNKNOWN"
      val memPressureName = networkProfileManager.memoryPressureLevel.name
      val lastConstraint = networkProfileManager.lastConstraint
      val guardrailDebugState = networkProfileManager.getGuardrailDebugState()
      val recoveryBlockDebugState = networkProfileManager.getRecoveryBlockDebugState()
      val upgradeConditionsDebugState = networkProfileManager.getUpgradeConditionsDebugState()
      // A null constraint means no cap is applied.
      val preferredCap = lastConstraint?.let { formatCap(it) } ?: "unlimited"

      // Milliseconds of media buffered ahead of the playhead.
      val bufferedDurationMs = player.bufferedPosition - player.currentPosition
      val upgradeThresholdMs = abrMinDurationForQualityIncreaseMs.toLong()

      // ABR video track list with per-track selection reason
      val abrTracks = buildString {
        // Only the first video group is listed; other video groups are ignored.
        val group = player.currentTracks.groups.firstOrNull {
          it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO
        }
        if (group == null) {
          append("\n    (no tracks)")
        } else {
          // requireNonNull throws if a track has no format; entries are ordered from the tallest
          // height down.
          val entries = (0 until group.length).map { i ->
            TrackEntry(
              fmt = Objects.requireNonNull(group.getTrackFormat(i)),
              selected = group.isTrackSelected(i),
              support = group.getTrackSupport(i),
            )
          }.sortedByDescending { it.fmt.height }
          entries.forEach { (fmt, selected, support) ->
            val bitrate = fmt.bitrate.takeIf { it > 0 }
            val bitrateKbps = if (bitrate != null) (bitrate / 1000).toInt() else 0
            val fitsBandwidth = bitrate != null && bitrate <= effectiveBandwidthBps
            // Bandwidth gate first, then buffer gate
            val reason = when {
              selected -> ""
              !fitsBandwidth -> " [BW↓ eff=${effectiveBandwidthEstimate}k<${bitrateKbps}k]"
              bufferedDurationMs < upgradeThresholdMs ->
                " [buf↓ ${formatSeconds(bufferedDurationMs)}<${formatSeconds(upgradeThresholdMs)}]"
              else -> " [-]"
            }
            append("\n    ")
            append(if (selected) "►" else " ")
            // The codec string is cut at its first dot and to 8 characters, e.g. avc1.640028
            // becomes avc1; a null codec prints ?.
            append("${fmt.height}p: ${bitrateKbps}kbps [${supportStr(support)}] ${fmt.codecs?.substringBefore(".")?.take(8) ?: "?"}$reason")
          }
        }
      }

      // Active track selection params
      val trackParams = trackSelector.parameters
      val paramsDebug = buildString {
        // Int.MAX_VALUE in the selector parameters means no limit and is shown as ∞.
        val maxW = if (trackParams.maxVideoWidth == Int.MAX_VALUE) "∞" else trackParams.maxVideoWidth.toString()
        val maxH = if (trackParams.maxVideoHeight == Int.MAX_VALUE) "∞" else trackParams.maxVideoHeight.toString()
        val maxBr = if (trackParams.maxVideoBitrate == Int.MAX_VALUE) "∞" else "${trackParams.maxVideoBitrate / 1000}k"
        append("max=${maxW}x${maxH}@${maxBr} overrides=${trackParams.overrides.size}")
      }

      val debugInfo = DebugInfo(
        leftPanel = buildString {
          append("\n    viewport: ${player.videoSize.width}x${player.videoSize.height}")
          append("\n    isLive: ${player.isCurrentMediaItemLive}")
          append("\n    frames: ${player.videoDecoderCounters?.droppedBufferCount} dropped of ${player.videoDecoderCounters?.renderedOutputBufferCount} (skipped ${player.videoDecoderCounters?.skippedOutputBufferCount})")
          append("\n    selectedVideo: $selectedVideoInfo")
          append("\n    preferredProfileCap: $preferredCap")
          append("\n    streamBitrate: ${videoFormat?.bitrate?.div(1024)} Kbps")
          append("\n    estimatedBandwidth: $bandwidthEstimate Kbps")
          append("\n    effectiveBw: $effectiveBandwidthEstimate Kbps (×$abrBandwidthFraction)")
          append("\n    buffered: ${formatSeconds(bufferedDurationMs)} / upgrade≥${formatSeconds(upgradeThresholdMs)}")
          append("\n    trackParams: $paramsDebug")
          append("\n    abrTracks:$abrTracks")
          append("\n    --------------------------")
          append("\n    memory: ${memMb}/${memTotal} MB (threshold=${memThreshold} MB, low=$lowMem)")
          append("\n    networkProfile: $profileName (auto=${networkProfileManager.autoQualityEnabled})")
          append("\n    memoryPressure: $memPressureName")

          append("\n    guardrail: $guardrailDebugState")
          append("\n    recoveryBlock: $recoveryBlockDebugState")
          append("\n    upgradeConditions: $upgradeConditionsDebugState")
          append("\n    ")
        },
        rightPanel = buildString {
          // Queries are stripped before display so query parameters do not appear in the panel.
          val assetUri = player.currentMediaItem?.localConfiguration?.uri
            ?.buildUpon()
            ?.clearQuery()
            ?.toString()
          // Looked up by the current media id, which is null when no item is loaded.
          val resolved = playbackResolvedUriStore.get(player.currentMediaItem?.mediaId)
          val resolvedUri = resolved?.uri
            ?.buildUpon()
            ?.clearQuery()
            ?.toString()

          append("    date: ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"))}")
          appendLine()

          append("    assetUri: ${debugUriValue(assetUri)}")
          appendLine()
          // The resolved line appears only when it differs from the asset URI after both lose
          // their query.
          if (resolvedUri != null && resolvedUri != assetUri) {
            append("    resolvedUri [${resolved?.label}]: $resolvedUri")
            appendLine()
          }
          // Integer division truncates, e.g. 5_400_000 ms gives 90 min and 1 h.
          append("    duration: ${(player.duration / 1000L / 60L)} min (${(player.duration / 1000L / 60L / 60L)} h)")
          appendLine()
          append("    currentTime: ${(player.currentPosition / 1000L)} sec (${(player.currentPosition / 1000L / 60L)} min)")
          appendLine()
          append("    contentBufferedPosition: ${formatSeconds(player.contentBufferedPosition)}")
          appendLine()
          append("    currentLiveOffset: ${player.currentLiveOffset} sec (${player.currentLiveOffset / 60L} min)")
          appendLine()
          append("    seekBackIncrement: ${player.seekBackIncrement}")
          appendLine()
          append("    seekForwardIncrement: ${player.seekForwardIncrement}")
          append("\n    --------------------------\n")
          append("    mimeType: ${videoFormat?.sampleMimeType}")
          appendLine()
          append("    frameRate: ${videoFormat?.frameRate}")
          appendLine()
          append("    videoCodec: ${videoFormat?.codecs}")
          appendLine()
          append("    audioCodec: ${audioFormat?.codecs}")
          appendLine()
          append("    audioLanguage: ${audioFormat?.language}")
          appendLine()
          append("    audioChannelCount: ${audioFormat?.channelCount}")
          appendLine()
          append("    audioSamplingRate: ${audioFormat?.sampleRate}")
          append("\n    --------------------------\n    player: AndroidXMedia3/1.11.0")
        },
      )

      emit(debugInfo)
    }
  }

  fun debugShowChange() {
    // A loop that has already seen false has ended, so after switching back on the panels need a
    // fresh collection of connectToDebug.
    this._isShowDebugInfo.value = !this._isShowDebugInfo.value
  }

  fun setQualityId(value: String) {
    // The setting is persisted first, then observers of qualityId are notified.
    qualityRepository.tvQuality = value
    this._qualityId.value = value
  }

  fun setAspectRatio(ratio: AspectRatio) {
    this._aspectRatio.value = ratio
  }

  fun onKeyDown() {
    // emit suspends, so it runs in a coroutine; each call restarts the auto-hide countdown.
    viewModelScope.launch {
      _isShowControlRow.emit(true)
    }
  }

  fun postPlayerError(report: PlayerErrorReport) {
    // Fire-and-forget: the post is cancelled with viewModelScope and its failures are not caught
    // here.
    viewModelScope.launch {
      reportRepository.postPlayerError(report)
    }
  }

  /**
   * Same pattern as postPlayerError, for playback reports.
   */
  fun postPlayerPlayback(report: PlayerPlaybackReport) {
    viewModelScope.launch {
      reportRepository.postPlayerPlayback(report)
    }
  }

  /**
   * Short labels for the media3 C.FORMAT_* support levels; any other value prints ?.
   */
  private fun supportStr(support: Int): String = when (support) {
    C.FORMAT_EXCEEDS_CAPABILITIES -> "EXCEEDS"
    C.FORMAT_HANDLED              -> "OK"
    C.FORMAT_UNSUPPORTED_DRM      -> "DRM"
    C.FORMAT_UNSUPPORTED_SUBTYPE  -> "SUB"
    C.FORMAT_UNSUPPORTED_TYPE     -> "TYPE"
    else                          -> "?"
  }

  private fun debugUriValue(value: String?): String = value ?: "-"

  private fun formatSeconds(millis: Long): String {
    // Locale.US keeps a dot as the decimal separator on any device locale, e.g. 1500 ms gives
    // 1.5s.
    return String.format(Locale.US, "%.1fs", millis / 1_000f)
  }

  /**
   * E.g. 1920x1080 with maxBitrate 8_000_000 gives 1920x1080@8000kbps; Int.MAX_VALUE prints
   * unlimited.
   */
  private fun formatCap(constraint: PlaybackConfig.QualityConstraint): String {
    val bitrateText = if (constraint.maxBitrate == Int.MAX_VALUE) {
      "unlimited"
    } else {
      "${constraint.maxBitrate / 1000}kbps"
    }
    return "${constraint.maxWidth}x${constraint.maxHeight}@$bitrateText"
  }

  /**
   * Only the handle and the quality repository are passed at creation; the other constructor
   * arguments come from injection.
   */
  @AssistedFactory
  interface Factory {
    fun build(
      handle: SavedStateHandle,
      qualityRepository: QualityRepository,
    ): PlayerViewModel
  }
}
