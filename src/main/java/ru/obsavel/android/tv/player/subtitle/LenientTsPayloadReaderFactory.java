/*
 * Acts as a TS extractor's payload reader factory. The PesReader built here reassembles PES
 * packets and drives the subtitle reader's packetStarted, consume and packetFinished calls, while
 * the initial readers come unchanged from the wrapped default factory.
 */
package ru.obsavel.android.tv.player.subtitle;

import android.util.SparseArray;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PesReader;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.ts.TsPayloadReader;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
@UnstableApi
public final class LenientTsPayloadReaderFactory implements TsPayloadReader.Factory {
   public static final int $stable = 8;
   @NotNull
   public final DefaultTsPayloadReaderFactory delegate;

   public LenientTsPayloadReaderFactory(@NotNull DefaultTsPayloadReaderFactory delegate) {
      this.delegate = delegate;
   }

   @NotNull
   public SparseArray<TsPayloadReader> createInitialPayloadReaders() {
      return this.delegate.createInitialPayloadReaders();
   }

   /**
    * Each DVB subtitle stream that has descriptors gets its own reader, built with the container
    * MIME type fixed to video/mp2t and that stream's descriptor list, so different streams keep
    * separate packet state.
    */
   @Nullable
   public TsPayloadReader createPayloadReader(int streamType, @NotNull TsPayloadReader.EsInfo esInfo) {
      // DVB subtitles use the lenient reader, and with no subtitle descriptors the stream gets no
      // reader at all. All other types go to the default factory.
      return streamType == TsExtractor.TS_STREAM_TYPE_DVBSUBS
            ? (esInfo.dvbSubtitleInfos.isEmpty() ? null : new PesReader(new LenientDvbSubtitleReader(Objects.requireNonNull(esInfo.dvbSubtitleInfos), "video/mp2t")))
            : this.delegate.createPayloadReader(streamType, esInfo);
   }
}
