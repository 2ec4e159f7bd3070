package ru.obsavel.android.tv.player.subtitle;

import android.util.SparseArray;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PesReader;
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

   @Nullable
   public TsPayloadReader createPayloadReader(int streamType, @NotNull TsPayloadReader.EsInfo esInfo) {
      // Stream type 0x59 is DVB subtitles; it uses the lenient reader, and with no subtitle
      // descriptors the stream gets no reader at all. All other types go to the default factory.
      return streamType == 89
            ? (esInfo.dvbSubtitleInfos.isEmpty() ? null : new PesReader(new LenientDvbSubtitleReader(Objects.requireNonNull(esInfo.dvbSubtitleInfos), "video/mp2t")))
            : this.delegate.createPayloadReader(streamType, esInfo);
   }
}
