/*
 * String utilities for ad URLs and markup. They fill placeholders with URI-encoded values, parse
 * XML text into a DOM Document without loading external entities, and decode HTML entities and
 * percent-escapes. prepareErrorUrl is prepareUrl with a single ERRORCODE entry. Decoding failures
 * surface as unchecked throws through sneakyThrow.
 */
package ru.valvoro.tvis.extensions;

import android.net.Uri;
import android.os.Build;
import android.text.Html;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ru.valvoro.tvis.brackets.Bracket;

/**
 * The type String extentions kt.
 */
public final class StringExtentionsKt {
    /**
     * Prepare url string.
     *
     * @param url     the url
     * @param brakets the brakets
     * @return the string
     */
    @NotNull
    public static final String prepareUrl(@NotNull String url, @Nullable Map<String, String> brakets) {
        // A null or empty map returns the URL untouched, and in that case the {{...}} stripping
        // below is skipped too.
        if (!(brakets == null || brakets.isEmpty())) {
            for (Map.Entry<String, String> entry : brakets.entrySet()) {
                // Values are percent-encoded before insertion, so a space becomes %20. Keys are
                // matched case-insensitively as literal text.
                String encodedValue = Uri.encode(entry.getValue());
                url = StringsKt.replace(url, entry.getKey(), encodedValue, true);
            }

            // Drop mustache placeholders that got no value
            url = Pattern.compile("\\{\\{.*?\\}\\}").matcher(url).replaceAll("");
        }

        return url;
    }

    /**
     * Prepare error url string.
     *
     * @param url       the url
     * @param errorCode the error code
     * @return the string
     */
    @NotNull
    public static final String prepareErrorUrl(@NotNull String url, int errorCode) {
        // For errorCode 405, "...?e=[ERRORCODE]" becomes "...?e=405". Since the map is never
        // empty, leftover {{...}} placeholders are stripped as well.
        return prepareUrl(url, MapsKt.mapOf(new Pair<>(Bracket.ERRORCODE.getBracketKey(), String.valueOf(errorCode))));
    }

    /**
     * To xml document document.
     *
     * @param text the text
     * @return the document
     */
    @NotNull
    public static final Document toXmlDocument(@NotNull String text) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        InputSource inputSource = new InputSource(new StringReader(text));
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        // External entities and DTDs resolve to empty content
        documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return documentBuilder.parse(inputSource);
    }

    /**
     * Decode html entities string.
     *
     * @param text the text
     * @return the string
     */
    @NotNull
    public static final String decodeHtmlEntities(@NotNull String text) {
        String result;
        // API 24 and later take an explicit legacy mode. Older versions use the single-argument
        // overload. For example, "&amp;" decodes to "&" either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            result = Html.fromHtml(text).toString();
        }

        return result;
    }

    /**
     * Decode url symbols string.
     *
     * @param text the text
     * @return the string
     */
    @NotNull
    public static final String decodeUrlSymbols(@NotNull String text) {
        try {
            // "+" becomes a space and %xx sequences are read as UTF-8. A malformed escape such as
            // "%zz" throws, and that exception is rethrown unchanged.
            return URLDecoder.decode(text, "utf-8");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass without a throws clause. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method never returns.
        throw (T) thrown;
    }
}
