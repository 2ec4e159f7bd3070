/*
 * Builds ad URLs by replacing placeholder keys with URL-encoded values, and turns XML text into
 * either a DOM Document or a pull parser. prepareUrl substitutes mustache keys first and bracket
 * keys second. prepareUrlWithParams does only the mustache pass, filling in whichever of the
 * remaining seconds and the two ids are non-null. Decoding entities or percent escapes and
 * removing leftover placeholders are separate steps the caller applies.
 */
package ru.valvoro.extensions;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.valvoro.models.Bracket;
import ru.valvoro.models.Mustache;

import tv.valvoro.ads.utils.BracketResolver;

public final class StringExtentionsKt {
   // Removes unfilled {{mustache}} and [bracket] placeholders.
   @NotNull
   public static final String clearEmptyParams(@NotNull String s) {
      // The patterns are non-greedy, so "a{{X}}b{{Y}}c" becomes "abc" and keeps the b between the
      // two placeholders. The bracket pass works the same way.
      String withoutMustaches = new Regex("\\{\\{.*?\\}\\}").replace(s, "");
      return new Regex("\\[.*?\\]").replace(withoutMustaches, "");
   }

   @NotNull
   public static final String decodeHtmlEntities(@NotNull String s) {
      // From API N the flagged overload is used; older releases only offer the single-argument
      // form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString();
      }
      return Html.fromHtml(s).toString();
   }

   @NotNull
   public static final String decodeUrlSymbols(@NotNull String s) throws UnsupportedEncodingException {
      // Turns %XX escapes and '+' into characters. A malformed escape makes URLDecoder throw
      // IllegalArgumentException.
      return URLDecoder.decode(s, "utf-8");
   }

   @NotNull
   public static final String prepareUrl(@NotNull String s, @Nullable Map<String, String> mustaches,
         @Nullable Map<String, String> brackets) {
      return processBrackets(processMustaches(s, mustaches), brackets);
   }

   @NotNull
   public static final String prepareUrlWithParams(@NotNull String s, @Nullable Long remainSec, @Nullable String gaId,
         @Nullable String ruId) {
      // Only non-null arguments get an entry, so placeholders for missing values stay in the
      // string.
      Map<String, String> params = new LinkedHashMap<>();
      if (remainSec != null) {
         params.put(Mustache.AD_SLOT_REMAIN_SEC.mustacheKey, String.valueOf(remainSec.longValue()));
      }
      if (gaId != null) {
         params.put(Mustache.GAID.mustacheKey, gaId);
      }
      if (ruId != null) {
         params.put(Mustache.RUID.mustacheKey, ruId);
      }
      return processMustaches(s, params);
   }

   @NotNull
   public static final String processBrackets(@NotNull String s, @Nullable Map<String, String> map) {
      Map<String, String> params;
      if (map != null) {
         // plus lets later entries win, so on a key collision the resolver's value replaces the
         // caller's. When map is null, no bracket is substituted at all, including resolver
         // values.
         params = MapsKt.plus(map, BracketResolver.INSTANCE.resolve());
      } else {
         params = null;
      }
      if (params != null && !params.isEmpty()) {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each value is percent-encoded before insertion, and keys are matched ignoring case.
            String encoded = Uri.encode(entry.getValue());
            s = StringsKt.replace(s, entry.getKey(), encoded, true);
         }
         // Drops brackets that had no value
         s = new Regex(Bracket.UNKNOWN_BRACKET.bracketKey).replace(s, "");
      }
      return s;
   }

   @NotNull
   public static final String processMustaches(@NotNull String s, @Nullable Map<String, String> map) {
      Map<String, String> params = new LinkedHashMap<>();
      if (map != null && !map.isEmpty()) {
         params.putAll(map);
      }
      // This is put after putAll, so it overrides any caller value for the SDK version key. Even a
      // null map still gets this one substitution.
      params.put(Mustache.SDK_VERSION.mustacheKey, "5.9.0");
      for (Map.Entry<String, String> entry : params.entrySet()) {
         String encoded = Uri.encode(entry.getValue());
         s = StringsKt.replace(s, entry.getKey(), encoded, true);
      }
      return s;
   }

   @NotNull
   public static final Document toXmlDocument(@NotNull String s) throws IOException, ParserConfigurationException,
         SAXException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
         // Turning these features off keeps the parser from expanding entities that are declared
         // outside the input string.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException ignored) {
         // Not every parser implementation supports these features
      }
      // The factory keeps its default settings otherwise, so the document is built without
      // namespace awareness.
      return factory.newDocumentBuilder().parse(new InputSource(new StringReader(s)));
   }

   @NotNull
   public static final XmlPullParser toXmlPullParser(@NotNull String s) throws XmlPullParserException {
      XmlPullParser parser = Xml.newPullParser();
      // With namespace processing off, element names come back exactly as written, prefix
      // included.
      parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
      parser.setInput(new StringReader(s));
      return parser;
   }
}
