/*
 * Builds the extractor for each HLS media chunk. createExtractor first sniffs the chunk with a
 * TsExtractor whose payload reader factory is wrapped in LenientTsPayloadReaderFactory. If the
 * sniff recognises MPEG-TS, that extractor handles the chunk; otherwise the same arguments go
 * unchanged to the DefaultHlsExtractorFactory delegate. The setters write each option both to a
 * field here and to the delegate, so TS and non-TS chunks share subtitle settings. The TS path
 * reads the fields each time it builds an extractor, so a change applies from the next chunk on.
 */
package ru.obsavel.android.tv.player.subtitle;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.BundledHlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * HLS extractor factory whose MPEG-TS segments are read with the lenient payload readers, so a
 * broken DVB subtitle stream does not fail the whole segment. Other containers go to media3's
 * DefaultHlsExtractorFactory.
 */
@UnstableApi
public final class PkvsHlsExtractorFactory implements HlsExtractorFactory {
   /**
    * Handles every chunk that the TS sniff rejects, and receives the value of every setter as
    * well.
    */
   @NotNull
   private final DefaultHlsExtractorFactory delegate = new DefaultHlsExtractorFactory();
   @NotNull
   private SubtitleParser.Factory subtitleParserFactory = new DefaultSubtitleParserFactory();
   /**
    * True gives the TsExtractor extractor flags 0, so it parses subtitles itself; false sets
    * FLAG_EMIT_RAW_SUBTITLE_DATA, so raw subtitle samples are emitted instead.
    */
   private boolean parseSubtitlesDuringExtraction = true;
   @Nullable
   private Integer codecsToParseWithinGopSampleDependencies;

   @Override
   @NotNull
   public HlsMediaChunkExtractor createExtractor(@NotNull Uri uri, @NotNull Format format, @Nullable List<Format> muxedCaptionFormats,
         @NotNull TimestampAdjuster timestampAdjuster, @NotNull Map<String, List<String>> responseHeaders,
         @NotNull ExtractorInput sniffingExtractorInput, @NotNull PlayerId playerId) throws IOException {
      // A new extractor is built for every chunk, even when the sniff then rejects it.
      TsExtractor tsExtractor = createTsExtractor(muxedCaptionFormats, timestampAdjuster);
      boolean isTs;
      try {
         isTs = tsExtractor.sniff(sniffingExtractorInput);
      } finally {
         // Rewinding in finally means whoever reads next, this extractor or the delegate, starts
         // from the chunk's first byte, even when sniff threw.
         sniffingExtractorInput.resetPeekPosition();
      }
      if (isTs) {
         return new BundledHlsMediaChunkExtractor(tsExtractor, format, timestampAdjuster);
      }
      // The delegate gets the same sniffing input, already rewound, and chooses among its own
      // container types.
      return delegate.createExtractor(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput, playerId);
   }

   private TsExtractor createTsExtractor(@Nullable List<Format> muxedCaptionFormats, TimestampAdjuster timestampAdjuster) {
      // Splice info is always ignored. With caption formats given, they override the stream's
      // caption descriptors; with null, an empty list is passed, so the reader factory gets no
      // caption formats.
      int payloadFlags = DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM;
      if (muxedCaptionFormats != null) {
         payloadFlags |= DefaultTsPayloadReaderFactory.FLAG_OVERRIDE_CAPTION_DESCRIPTORS;
      } else {
         muxedCaptionFormats = java.util.Collections.emptyList();
      }
      int extractorFlags = parseSubtitlesDuringExtraction ? 0 : TsExtractor.FLAG_EMIT_RAW_SUBTITLE_DATA;
      // The default payload reader factory, built with the flags above, is handed to
      // LenientTsPayloadReaderFactory, and the TsExtractor sees only that wrapper.
      return new TsExtractor(TsExtractor.MODE_HLS, extractorFlags, subtitleParserFactory, timestampAdjuster,
            new LenientTsPayloadReaderFactory(new DefaultTsPayloadReaderFactory(payloadFlags, muxedCaptionFormats)),
            TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES);
   }

   @Override
   @NotNull
   public PkvsHlsExtractorFactory setSubtitleParserFactory(@NotNull SubtitleParser.Factory subtitleParserFactory) {
      // Kept here for the TS extractors of later chunks and passed on to the delegate; returns
      // this so calls can be chained.
      this.subtitleParserFactory = subtitleParserFactory;
      delegate.setSubtitleParserFactory(subtitleParserFactory);
      return this;
   }

   public void setParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction) {
      this.parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction;
      delegate.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction);
   }

   /**
    * A null value is stored but not passed on, so the delegate keeps whatever it had before.
    */
   public void setCodecsToParseWithinGopSampleDependencies(@Nullable Integer codecs) {
      this.codecsToParseWithinGopSampleDependencies = codecs;
      if (codecs != null) {
         delegate.experimentalSetCodecsToParseWithinGopSampleDependencies(codecs);
      }
   }

   @Override
   @NotNull
   public Format getOutputTextFormat(@NotNull Format sourceFormat) {
      // The text output format is decided entirely by the delegate.
      return delegate.getOutputTextFormat(sourceFormat);
   }
}
