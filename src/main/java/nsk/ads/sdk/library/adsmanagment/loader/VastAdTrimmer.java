/*
 * Works on the raw VAST text with regular expressions rather than an XML parser. Each Ad element
 * is either copied unchanged or left out, and all text between elements is kept, so the rest of
 * the document stays exactly as it was.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cuts the ads that did not fit the ad break out of a VAST ad pod: an Ad element stays when its
 * id is one of the kept ids or its sequence (0 when absent) one of the kept sequences.
 */
final class VastAdTrimmer {
    /**
     * The \b after Ad keeps tags such as AdSystem or AdTitle from matching, and the lazy body ends
     * each match at the first closing Ad tag.
     */
    private static final Pattern AD_ELEMENT = Pattern.compile("<Ad\\b([^>]*)>.*?</Ad\\s*>", Pattern.DOTALL);
    private static final Pattern ID_ATTR = Pattern.compile("\\bid\\s*=\\s*[\"']([^\"']*)[\"']");
    private static final Pattern SEQUENCE_ATTR = Pattern.compile("\\bsequence\\s*=\\s*[\"']([^\"']*)[\"']");

    private VastAdTrimmer() {
    }

    static String trim(String vastXml, Set<String> keepIds, Set<Integer> keepSequences) {
        Matcher ad = AD_ELEMENT.matcher(vastXml);
        StringBuilder out = new StringBuilder(vastXml.length());
        int last = 0;
        while (ad.find()) {
            String attributes = ad.group(1);
            Matcher id = ID_ATTR.matcher(attributes);
            Matcher sequence = SEQUENCE_ATTR.matcher(attributes);
            // Example: <Ad sequence="2"> with keepSequences {2} stays. An Ad with no sequence, or
            // one that cannot be parsed, counts as 0, so it stays only when 0 is kept or its id
            // is.
            boolean keep = (id.find() && keepIds.contains(id.group(1)))
                    || keepSequences.contains(sequence.find() ? parseInt(sequence.group(1)) : 0);
            // A kept element is copied through its end, a dropped one only up to its start, so the
            // element's text is skipped while the text around it stays.
            out.append(vastXml, last, keep ? ad.end() : ad.start());
            last = ad.end();
        }
        out.append(vastXml, last, vastXml.length());
        return out.toString();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
