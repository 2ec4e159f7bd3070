/*
 * Turns DVB subtitle PES packets into one sample per packet and copies the same payload to a text
 * track for each subtitle descriptor. The caller runs createTracks first, then for each packet
 * packetStarted, any number of consume calls, and packetFinished; seek abandons a packet in
 * progress. writingSample gates both consume and packetFinished, and bytesToCheck carries the
 * header check across consume calls, so the two header bytes may arrive in separate chunks.
 */
package ru.obsavel.android.tv.player.subtitle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.ElementaryStreamReader;
import androidx.media3.extractor.ts.TsPayloadReader;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Elementary stream reader for DVB subtitles, modelled on ExoPlayer's DvbSubtitleReader.
 *
 * Each PES packet must start with the bytes 0x20, 0x00; otherwise the packet is dropped.
 * The checked header bytes are kept in {@code headerBytes}.
 */
@StabilityInferred(parameters = 0)
@UnstableApi
public final class LenientDvbSubtitleReader implements ElementaryStreamReader {
   public static final int $stable = 8;
   @NotNull
   public final String containerMimeType;
   @NotNull
   public final byte[] headerBytes;
   @NotNull
   public final TrackOutput[] outputs;
   @NotNull
   public final List<TsPayloadReader.DvbSubtitleInfo> subtitleInfos;
   public boolean writingSample;
   public int bytesToCheck;
   public int sampleBytesWritten;
   public boolean lastPacketHadAlignment;
   public long sampleTimeUs;
   public int headerBytesRead;
   public boolean headerLoggedForPacket;

   public LenientDvbSubtitleReader(@NotNull List<TsPayloadReader.DvbSubtitleInfo> subtitleInfos, @NotNull String containerMimeType) {
      this.subtitleInfos = subtitleInfos;
      this.containerMimeType = containerMimeType;
      // Slots stay null until createTracks fills them, which is why every write filters out nulls.
      this.outputs = new TrackOutput[this.subtitleInfos.size()];
      // Samples are not emitted until a packet with a timestamp starts.
      this.sampleTimeUs = C.TIME_UNSET;
      this.headerBytes = new byte[2];
   }

   /**
    * Reads one byte and records it in headerBytes, at most two per packet; a mismatch clears
    * writingSample and so drops the rest of the packet. On empty data it returns false without
    * reading and leaves bytesToCheck unchanged, so the next consume retries the same byte.
    */
   private final boolean checkNextByte(ParsableByteArray data, int requiredByte) {
      if (data.bytesLeft() == 0) {
         return false;
      } else {
         int value = data.readUnsignedByte();
         if (this.headerBytesRead < this.headerBytes.length) {
            this.headerBytes[this.headerBytesRead] = (byte) value;
            ++this.headerBytesRead;
         }

         if (value != requiredByte) {
            this.writingSample = false;
         }

         --this.bytesToCheck;
         return this.writingSample;
      }
   }

   public void consume(@NotNull ParsableByteArray data) {
      if (this.writingSample) {
         // Example: a chunk holding only 0x20 passes the first check, then the 0x00 check finds no
         // data and returns, so the next chunk starts with bytesToCheck at 1. Once both bytes
         // match, bytesToCheck is 0 and later chunks go straight to writing.
         if (this.bytesToCheck != 2 || this.checkNextByte(data, 32)) {
            if (this.bytesToCheck == 1) {
               if (!this.checkNextByte(data, 0)) {
                  return;
               }
            }

            // The header bytes have already been read, so only the payload after 0x20 0x00 reaches
            // the tracks. Resetting the position before each write gives every track the same
            // bytes.
            int offset = data.getPosition();
            int limit = data.bytesLeft();

            for(TrackOutput output : ArraysKt.filterNotNull(this.outputs)) {
               data.setPosition(offset);
               output.sampleData(data, limit);
            }

            this.sampleBytesWritten += limit;
         }
      }
   }

   public void createTracks(@NotNull ExtractorOutput extractorOutput, @NotNull TsPayloadReader.TrackIdGenerator idGenerator) {
      int i = 0;

      for(int count = this.subtitleInfos.size(); i < count; ++i) {
         TsPayloadReader.DvbSubtitleInfo subtitleInfo = this.subtitleInfos.get(i);
         // A new id for each descriptor keeps track ids distinct, and outputs[i] stays aligned
         // with subtitleInfos[i].
         idGenerator.generateNewId();
         TrackOutput output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_TEXT);
         Format.Builder builder = new Format.Builder().setId(idGenerator.getFormatId());
         builder = builder.setContainerMimeType(MimeTypes.normalizeMimeType(this.containerMimeType));
         builder = builder.setSampleMimeType(MimeTypes.normalizeMimeType("application/dvbsubs"));
         builder = builder.setInitializationData(CollectionsKt.listOf(subtitleInfo.initializationData));
         builder = builder.setLanguage(subtitleInfo.language);
         output.format(builder.build());
         this.outputs[i] = output;
      }
   }

   /**
    * sampleBytesWritten restarts at 0 so the emitted size covers only this packet, and
    * bytesToCheck of 2 forces a fresh header check.
    */
   public void packetStarted(long pesTimeUs, int flags) {
      this.lastPacketHadAlignment = (flags & TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR) != 0;
      this.writingSample = true;
      this.sampleTimeUs = pesTimeUs;
      this.sampleBytesWritten = 0;
      this.bytesToCheck = 2;
      this.headerBytesRead = 0;
      this.headerLoggedForPacket = false;
   }

   public void packetFinished(boolean isEndOfInput) {
      if (this.writingSample) {
         // A packet without a timestamp is dropped rather than emitted at an unknown time; each
         // sample is marked as a key frame.
         if (this.sampleTimeUs != C.TIME_UNSET) {
            Iterator iterator = ArraysKt.filterNotNull(this.outputs).iterator();

            while(iterator.hasNext()) {
               TrackOutput output = (TrackOutput)iterator.next();
               // The size is the accumulated byte count and the offset is 0, so the sample ends at
               // the last byte written.
               output.sampleMetadata(this.sampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, this.sampleBytesWritten, 0, null);
            }
         }

         this.writingSample = false;
      }
   }

   /**
    * Drops a partly read packet without emitting it, and clears the timestamp so nothing is
    * emitted until the next packetStarted.
    */
   public void seek() {
      this.writingSample = false;
      this.sampleTimeUs = C.TIME_UNSET;
   }

   public void endOfInputReached() {
   }
}
