/*
 * Turns an HLS playlist URL into a five-slot list of variant URLs ordered by bandwidth tier,
 * working on a new thread and delivering the list to the listener from that thread. With
 * useBitrateLinkMaster set and a URL ending in /master.m3u8, the slots are built by renaming the
 * path without any request. Other m3u8 URLs are downloaded, parsed once and kept in a static cache
 * shared by all instances, so createInstance must run before such a parse or the cache is null.
 * Slots without a matching variant stay null.
 */
package ru.obsavel.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3u8Parser {

    /**
     * Maps each source URL to its five-slot list; it is a concurrent map because each parse runs
     * on its own thread.
     */
    private static Map<String, List> cache;
    /**
     * BANDWIDTH values are in bits per second. Slot 0 takes values under 500000, slot 1 up to
     * 999999, slot 2 up to 2299999, slot 3 up to 4499999 and slot 4 the rest.
     */
    private static int BANDWIDTH_MIN_360p = 500000;
    private static int BANDWIDTH_MIN_480p = 1000000;
    private static int BANDWIDTH_MIN_720p = 2300000;
    private static int BANDWIDTH_MIN_1080p = 4500000;
    /**
     * The leading greedy .* makes group 1 the digits after the last BANDWIDTH= on the line, so if
     * AVERAGE-BANDWIDTH comes later in the tag, that value wins.
     */
    static final Pattern BANDWIDTH_PATTERN = Pattern.compile(".*BANDWIDTH=(\\d+).*");

    private String sourceUrl;
    private boolean useBitrateLinkMaster;

    public M3u8Parser(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public static void createInstance() {
        cache = new ConcurrentHashMap<>();
    }

    public void setUseBitrateLinkMaster(boolean useBitrateLinkMaster) {
        this.useBitrateLinkMaster = useBitrateLinkMaster;
    }

    public interface OnParseListener {
        void onParse(List<String> arr);
    }

    public void parse(final OnParseListener parseListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<>(Arrays.asList(null, null, null, null, null));
                if (useBitrateLinkMaster && sourceUrl.endsWith("/master.m3u8")) {
                    // Fills only slots 0, 2 and 3, leaving 1 and 4 null. replaceAll changes every
                    // /master in the URL; for example, .../live/master.m3u8 becomes
                    // .../live/index-f1-v1-a1.m3u8 in slot 0.
                    urls.set(0, sourceUrl.replaceAll("/master", "/index-f1-v1-a1"));
                    urls.set(2, sourceUrl.replaceAll("/master", "/index-f2-v1-a1"));
                    urls.set(3, sourceUrl.replaceAll("/master", "/index-f3-v1-a1"));
                    parseListener.onParse(urls);
                } else {
                    if (sourceUrl.endsWith("m3u8")) {
                        Log.d("sourceUrl " + sourceUrl);
                        if (cache.get(sourceUrl) != null) {
                            urls.clear();
                            urls.addAll(cache.get(sourceUrl));
                            Log.d("found cache ");
                        } else {
                            try {
                                HttpRequest request = HttpRequest.get(sourceUrl);
                                String content = request.body();
                                // A body that does not start with #EXTM3U leaves all five slots
                                // null and caches nothing.
                                if (content != null && content.startsWith("#EXTM3U")) {
                                    Log.d("m3u link loaded: \n" + content);
                                    String[] lines = content.split("\r?\n");
                                    String prevLine = null;
                                    for (String line : lines) {
                                        if (line.endsWith("m3u8")) {
                                            // The tag line before a variant URI carries its
                                            // BANDWIDTH. Concatenating with an empty string turns
                                            // a null first line into text that does not match.
                                            Matcher m = BANDWIDTH_PATTERN.matcher("" + prevLine);
                                            int bandwidth = 0;
                                            if (m.find()) {
                                                Log.d(m.group(1));
                                                bandwidth = StringUtils.getInt(m.group(1), 0);
                                            }
                                            if (bandwidth > 0) {
                                                String url = line.trim();
                                                if (!url.startsWith("http")) {
                                                    int lastIndexOfSlash = sourceUrl.lastIndexOf("/");
                                                    String baseUrl = sourceUrl.substring(0, lastIndexOfSlash) + "/";
                                                    url = baseUrl + url;
                                                }
                                                // For example, a bandwidth of 800000 lands in slot
                                                // 1, and a later variant in the same tier overwrites
                                                // an earlier one.
                                                if (bandwidth < BANDWIDTH_MIN_360p) {
                                                    urls.set(0, url);
                                                } else if (bandwidth >= BANDWIDTH_MIN_360p && bandwidth < BANDWIDTH_MIN_480p) {
                                                    urls.set(1, url);
                                                } else if (bandwidth >= BANDWIDTH_MIN_480p && bandwidth < BANDWIDTH_MIN_720p) {
                                                    urls.set(2, url);
                                                } else if (bandwidth >= BANDWIDTH_MIN_720p && bandwidth < BANDWIDTH_MIN_1080p) {
                                                    urls.set(3, url);
                                                } else {
                                                    urls.set(4, url);
                                                }
                                            }
                                        }
                                        prevLine = line;
                                    }
                                    // A copy is cached, so later changes to the list handed to the
                                    // listener do not alter the cache.
                                    cache.put(sourceUrl, new ArrayList() {{
                                        addAll(urls);
                                    }});
                                    Log.d("loaded " + urls.size() + " links: " + urls);
                                } else {
                                    Log.e("m3u link loading failed for " + sourceUrl);
                                }
                            } catch (Exception e) {
                                // After an exception the listener still gets whatever slots were
                                // filled before it, and nothing is cached.
                                Log.e(e);
                            }
                        }
                        parseListener.onParse(urls);
                    } else {
                        parseListener.onParse(urls);
                    }
                }
            }
        }).start();
    }

}
