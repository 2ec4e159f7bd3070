/*
 * Decides from a user-agent string whether its Chrome version number is at least 56.
 */
package com.dorsaren.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebRtcChecker {
    private static final Pattern chromeVersionPattern = Pattern.compile("(Chrom[e|ium]/[0-9]*)", Pattern.CASE_INSENSITIVE);
    /**
     * Anchored at the end, so it takes the digits after the slash in the matched token. For
     * example, "Chrome/61" gives 61.
     */
    private static final Pattern trailingDigitsPattern = Pattern.compile("\\d*$");
    private static final int CHROME_LATEST = 56;

    public static boolean isValidWebViewVersion(String useragent) {
        // Stays -1 when no Chrome token is found, which makes the check fail.
        int version = -1;

        final Matcher chromeMatcher = chromeVersionPattern.matcher(useragent);
        if (chromeMatcher.find()) {
            final String chrome = useragent.substring(chromeMatcher.start(), chromeMatcher.end());
            final Matcher versionMatcher = trailingDigitsPattern.matcher(chrome);
            if (versionMatcher.find())
            {
                String v = chrome.substring(versionMatcher.start(), versionMatcher.end());
                // For a token with no digits, such as "Chrome/", the match is empty and parseInt
                // throws NumberFormatException to the caller.
                version = Integer.parseInt(v);
            }
        }
        return version >= CHROME_LATEST;
    }
}
