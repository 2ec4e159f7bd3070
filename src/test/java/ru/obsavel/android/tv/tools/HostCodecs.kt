/*
 * register must run before media3 looks for decoders. It adds two decoders to Robolectric's codec
 * list, each with a ShadowMediaCodec configuration under the same name. It then clears media3's
 * decoder cache, so no answer cached earlier is reused, and gives ShadowMediaPlayer a default
 * MediaInfo for every data source. add builds each codec's capabilities and registers it in both
 * places. Silence sizes its output by the channel count that onConfigured read from the format.
 */
package ru.obsavel.android.tv.tools

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The host's part of a device's media decoders: Robolectric's host has none, so media3 finds no decoder for the
 * streams' H.264 video and AAC audio. This registers Robolectric's own fake codecs for them (ShadowMediaCodecList,
 * ShadowMediaCodec): video frames pass through, audio decodes to silence of its length (the audio track's position
 * is the player's clock, so the position moves as the silence plays). Android's own MediaPlayer (a film's trailer
 * behind its details) is Robolectric's, which plays a data source only with media info for it: each gets its defaults.
 */
object HostCodecs {
    /**
     * Size of each fake codec's input and output buffers: a stereo AAC frame's silence takes 4096
     * bytes of it, and an H.264 sample is copied whole, so it must fit as well.
     */
    private const val BUFFER_SIZE = 250_000

    fun register() {
        // Baseline, Main and High profiles, each up to level 5.1; the lambda copies every input
        // sample to the output unchanged.
        add(
            "host.h264.decoder", MimeTypes.VIDEO_H264,
            listOf(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh)
                .map { MediaCodecUtil.createCodecProfileLevel(it, CodecProfileLevel.AVCLevel51) },
        ) { input, output -> output.put(input) }
        // AAC gets no profile levels, so add sets neither levels nor colour formats for it.
        add("host.aac.decoder", MimeTypes.AUDIO_AAC, emptyList(), Silence())
        // MediaCodecUtil keeps the decoder lists it has found; clearing them makes the next lookup
        // see the codecs added above.
        MediaCodecUtil.clearDecoderInfoCache()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** Each AAC frame decodes to its 1024 samples a channel of silence. */
    private class Silence : ShadowMediaCodec.CodecConfig.Codec {
        private var channels = 2

        override fun onConfigured(format: MediaFormat, surface: android.view.Surface?, crypto: android.media.MediaCrypto?, flags: Int) {
            // A format without a channel count keeps the default of 2.
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 2)
        }

        override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) {
            // An empty input buffer, such as the one that marks the end of the stream, produces no
            // output.
            if (!input.hasRemaining()) return
            // Moving the position to the limit marks the whole frame as consumed.
            input.position(input.limit())
            // 16-bit PCM takes 2 bytes a sample: for stereo, 1024 × 2 × 2 = 4096 zero bytes; for
            // mono, 2048.
            output.put(ByteArray(1024 * channels * 2))
        }
    }

    private fun add(name: String, mime: String, levels: List<CodecProfileLevel>, codec: ShadowMediaCodec.CodecConfig.Codec) {
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
        // Only the video codec gets profile levels and the flexible YUV colour format that a video
        // decoder reports.
        if (levels.isNotEmpty()) {
            capabilities.setProfileLevels(levels.toTypedArray()).setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(capabilities.build()).build())
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE, codec))
    }
}
