/*
 * Finds SCTE-35 ad cues, either in one DASH event or in the tag lines of an HLS playlist. It
 * builds Cue objects whose delay is the number of milliseconds until the break relative to the
 * player position. findCueInDash decodes a base64 event message and derives the delay from the
 * event's presentation time. findCueInTags takes the first PROGRAM-DATE-TIME, walks the tags from
 * last to first decoding DATERANGE, SCTE35 and OATCLS markers while summing segment durations, and
 * returns a list with at most one cue. A marker counts only if upidAllowed accepts its UPID
 * against NskConfiguration, and MyTracker gets events for the markers examined and for successful
 * parses.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.my.tracker.MyTracker;

import j$.time.Instant;
import j$.util.DesugarTimeZone;
import j$.util.Objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.sctedecoder.DecodingException;
import nsk.ads.sdk.library.sctedecoder.Scte35DecoderSimplified;
import nsk.ads.sdk.library.sctedecoder.SpliceInfoSection;

public class CueParser_Old {

    /**
     * Tag prefixes and attribute keys that findCueInTags matches by substring, so they may appear
     * anywhere in a line.
     */
    public static final String EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME";
    public static final String EXT_INF = "#EXTINF:";
    public static final String EXT_X_DATERANGE = "#EXT-X-DATERANGE";
    public static final String EXT_X_SCTE35 = "#EXT-X-SCTE35";
    public static final String EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35";
    public static final String ID = "ID=";
    public static final String START_DATE = "START-DATE=";
    public static final String CUE = "CUE=";
    public static final String SCTE35_OUT = "SCTE35-OUT=";
    public static final String PROGRAM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";  //2020-07-22T17:31:29.000Z
    public static final String PROGRAM_DATE_FORMAT_NON_STANDARD = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";  //2023-02-20T20:43:17.971+0000
    /**
     * Matches program dates with a four-digit numeric offset, such as the
     * PROGRAM_DATE_FORMAT_NON_STANDARD sample, which must be reformatted before Instant can parse
     * them.
     */
    public static final String DATE_FORMAT_MATCHER_NON_STANDARD = "^\\d{4}-\\d{1,2}-\\d{1,2}T\\d{1,2}:\\d{2}:\\d{2}\\.\\d{3}\\+\\d{4}$";
    public static final String START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";  //2020-07-22T17:31:29
    /**
     * Value stored under CueParsingResultKey when a positive delay is found.
     */
    public static final String CUE_SUCCESS = "CUE_SUCCESS";


    /**
     * Returns null when the event message fails SCTE-35 decoding; the error is logged.
     */
    public static Cue findCueInDash(DashDataObject dashCueData) {
        long cueParsingTimeMs = System.currentTimeMillis();
        try {
            SpliceInfoSection scteData = Scte35DecoderSimplified.base64Decode(dashCueData.eventMessage);
            int upid = scteData.spliceInsert.uniqueProgramId;
            int availNum = scteData.spliceInsert.availNum;
            // A negative time shift is clamped to zero so that it never pulls the cue earlier.
            long delay = dashCueData.timeShiftMs <= 0 ? 0 : dashCueData.timeShiftMs;
            // Worked example: if the presentation-time quotient is 1,000,500, the delay is 0,
            // publishTimeMs is 1,000,000 and currentPosition is 200, then the cue offset is 300.
            long newCue = dashCueData.presentationTimes / dashCueData.timescale + delay        // время начала рекламы в событии + delay
                    - (dashCueData.publishTimeMs + dashCueData.currentPosition);  // время публикации + текущая позиция плеера
            // The event message is wrapped in a new mutable list. The duration and id pass through
            // unchanged, and the type stays UNKNOWN.
            return new Cue(String.valueOf(dashCueData.id), cueParsingTimeMs, newCue, dashCueData.duration, String.valueOf(upid), availNum, ScteType.UNKNOWN, new ArrayList<>(Collections.singletonList(dashCueData.eventMessage)), false);
        } catch (DecodingException e) {
            NLog.printScte(e.getMessage());
        }
        return null;
    }


    @SuppressLint("SimpleDateFormat")
    public static LinkedList<Cue> findCueInTags(ArrayList<String> tagsListManifest, long playerManifestPosition) {
        long cueParsingTimeMs = System.currentTimeMillis();
        NLog.printAdsLog("tagsListManifest = " + tagsListManifest + ", playerManifestPosition = " + playerManifestPosition);
        LinkedList<Cue> cueLinkedList = new LinkedList<>();
        try {
            String cueDateRangeId = "";
            String startDateFull = "";
            String programDateFull = "";
            boolean isScteTagFound = false;
            // upid из SCTE35-OUT тега EXT-X-DATERANGE разрешен
            boolean isDateRangeScteAllowed = false;
            boolean isDateRangeFound = false;
            boolean isProgramDateTimeFound = false;
            String lastCueDateRangeId = "";
            int upid = 0;
            int availNum = -1;
            // Both maps carry the NSC id on every MyTracker event; the result map also collects
            // the UPID, avail number and duration on success.
            HashMap<String, String> checkEventMap = new HashMap<>();
            checkEventMap.put("NscIdKey", NskConfiguration.getNscId());
            HashMap<String, String> parsingEventResultMap = new HashMap<>();
            parsingEventResultMap.put("NscIdKey", NskConfiguration.getNscId());
            long durationFromTag = 0;
            long timeBeforeScteTag = 0;
            long newCueDuration;
            // сначала ищем PROGRAM_DATE_TIME, для всех Cue берем одно значение
            for (String line : tagsListManifest) {
                if (line.contains(EXT_X_PROGRAM_DATE_TIME)) {
                    programDateFull = line.split(EXT_X_PROGRAM_DATE_TIME)[1].substring(1); // [1] берем второй элемент, .substring(1) отсекаем первый символ (:)
                    isProgramDateTimeFound = true;
                    break;
                }
            }
            // Walking backward means that once a marker is found, every EXTINF seen afterwards
            // lies before it in the playlist, which is what timeBeforeScteTag sums.
            for (int indx = tagsListManifest.size() - 1; indx >= 0; indx--) {
                String line = tagsListManifest.get(indx);
                // DATERANGE lines are checked whatever was found before. A DATERANGE earlier in
                // the playlist therefore overwrites the id, duration, UPID and avail number set by
                // a later one.
                if (line.contains(EXT_X_DATERANGE) && line.contains(START_DATE)) {
                    MyTracker.trackEvent(EXT_X_DATERANGE, checkEventMap);
                    // Splitting on commas assumes attribute values have no commas; the START-DATE
                    // value keeps its quotes until they are stripped below.
                    String[] tagTokens = line.split(",");
                    for (String token : tagTokens) {
                        if (token.contains(ID)) {
                            cueDateRangeId = token.split(ID)[1];
                        } else if (token.contains(START_DATE)) {
                            startDateFull = token.split(START_DATE)[1];
                            isDateRangeFound = true;
                        }
                    }
                    if (line.contains(SCTE35_OUT)) {
                        // The SCTE35-OUT value is taken up to the next comma and base64-decoded;
                        // the break duration is in whole seconds and is converted to milliseconds.
                        SpliceInfoSection scteData = Scte35DecoderSimplified.base64Decode(line.split(SCTE35_OUT)[1].split(",")[0]);
                        NLog.printAdsLog(scteData.toString());
                        durationFromTag = (long) scteData.spliceInsert.breakDuration.duration_sec * 1000;
                        upid = scteData.spliceInsert.uniqueProgramId;
                        availNum = scteData.spliceInsert.availNum;
                        isDateRangeScteAllowed = upidAllowed(upid);
                        int outOfNetworkInd = scteData.spliceInsert.outOfNetworkIndicator;
                        // A marker counts only with an allowed UPID and out-of-network set to 1; a
                        // cue-in (0) leaves isScteTagFound false.
                        isScteTagFound = upidAllowed(upid) && outOfNetworkInd == 1;
                        NLog.printAdsLog("isScteTagFound = " + isScteTagFound);
                    }
                } else if (!isDateRangeFound && !isScteTagFound && line.contains(EXT_X_SCTE35)) {    // не проверяется на совпадение id
                    MyTracker.trackEvent(EXT_X_SCTE35, checkEventMap);
                    String[] tagTokens = line.split(",");
                    for (String s : tagTokens) {
                        if (s.contains(ID)) {
                            cueDateRangeId = s.split(ID)[1];
                        }
                    }
                    if (line.contains(CUE)) {
                        SpliceInfoSection scteData = Scte35DecoderSimplified.base64Decode(line.split(CUE)[1].split(",")[0]);
                        durationFromTag = (long) scteData.spliceInsert.breakDuration.duration_sec * 1000;
                        upid = scteData.spliceInsert.uniqueProgramId;
                        availNum = scteData.spliceInsert.availNum;
                        int outOfNetworkInd = scteData.spliceInsert.outOfNetworkIndicator;
                        isScteTagFound = upidAllowed(upid) && outOfNetworkInd == 1;
                    }
                } else if (!isDateRangeFound && !isScteTagFound && line.contains(EXT_OATCLS_SCTE35)) {
                    MyTracker.trackEvent(EXT_OATCLS_SCTE35, checkEventMap);
                    // The payload is the text between the first and second colon.
                    SpliceInfoSection scteData = Scte35DecoderSimplified.base64Decode(line.split(":")[1]);
                    int outOfNetworkInd = scteData.spliceInsert.outOfNetworkIndicator;
                    // A return-to-network marker is skipped entirely and changes no state.
                    if (outOfNetworkInd == 0) {
                        continue;
                    }
                    // OATCLS has no ID attribute, so the splice event id is used as the cue id.
                    cueDateRangeId = String.valueOf(scteData.spliceInsert.spliceEventID);
                    durationFromTag = (long) scteData.spliceInsert.breakDuration.duration_sec * 1000;
                    upid = scteData.spliceInsert.uniqueProgramId;
                    availNum = scteData.spliceInsert.availNum;
                    isScteTagFound = upidAllowed(upid) && outOfNetworkInd == 1;
                    NLog.printAdsLog("isScteTagFound = " + isScteTagFound);
                } else if (isScteTagFound && line.contains(EXT_INF)) {
                    String segmentDurationStr = line.split(EXT_INF)[1].split(",")[0];
                    NLog.printAdsLog("segDuration = " + segmentDurationStr);
                    long segmentDuration = (long) (Float.parseFloat(segmentDurationStr) * 1000);
                    NLog.printAdsLog("addTimeBeforeScteTag +" + segmentDuration);
                    timeBeforeScteTag = timeBeforeScteTag + segmentDuration;
                }
                // Runs once per allowed DATERANGE, because isDateRangeScteAllowed is cleared at
                // the end. A cue id equal to the last recorded one, including an empty id on the
                // first pass, skips it.
                if (isDateRangeFound && isProgramDateTimeFound && isDateRangeScteAllowed && !lastCueDateRangeId.equals(cueDateRangeId)) {
                    long programUnixTimestamp, startDateUnixTimestamp;
                    if (programDateFull.matches(DATE_FORMAT_MATCHER_NON_STANDARD)) { // Instant не разбирает нестандартный формат
                        programDateFull = getIsoStandardDateTime(programDateFull);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The program date plus the player's offset gives the wall-clock time of
                        // the current playback point.
                        programUnixTimestamp = Instant.parse(programDateFull).toEpochMilli() + playerManifestPosition;  // Unix Timestamp in Ms
                    } else {
                        // Older devices use a SimpleDateFormat pinned to UTC that expects
                        // milliseconds and a literal Z.
                        SimpleDateFormat sdf = new SimpleDateFormat(PROGRAM_DATE_FORMAT);
                        sdf.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
                        Date formattedDate = sdf.parse(programDateFull);
                        Objects.requireNonNull(formattedDate);
                        programUnixTimestamp = formattedDate.getTime();
                        NLog.printScte("OLD Unix Timestamp --> " + programUnixTimestamp + ", programDate = " + programDateFull);
                        programUnixTimestamp = programUnixTimestamp + playerManifestPosition;
                    }
                    // Start Date берется без playerManifestPosition
                    String startDate = startDateFull.substring(1, startDateFull.length() - 1); // убираем кавычки
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startDateUnixTimestamp = Instant.parse(startDate).toEpochMilli(); // Unix Timestamp in Ms
                    } else {
                        // This pattern has no fractional seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat(START_DATE_FORMAT);
                        sdf.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
                        Date formattedDate = sdf.parse(startDate);
                        Objects.requireNonNull(formattedDate);
                        startDateUnixTimestamp = formattedDate.getTime();
                        NLog.printScte("OLD Unix StartDate Timestamp --> " + startDateUnixTimestamp + ", startDate = " + startDate);
                    }
                    // Example: a start date 30,000 ms after the shifted program time gives a delay
                    // of 30,000. This value is only reported to MyTracker; the returned cue still
                    // uses the segment-sum delay below.
                    newCueDuration = (int) (startDateUnixTimestamp - programUnixTimestamp);
                    NLog.printAdsLog("delay = " + newCueDuration);
                    if (newCueDuration > 0) {
                        parsingEventResultMap.put("CueParsingResultKey", CUE_SUCCESS);
                        parsingEventResultMap.put("UpidKey", String.valueOf(upid));
                        parsingEventResultMap.put("AvailNumKey", String.valueOf(availNum));
                        parsingEventResultMap.put("DurationKey", String.valueOf(durationFromTag));
                        MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", parsingEventResultMap);
                        NLog.printSctePublic(">>> OLD CueDuration from tag = " + durationFromTag);
                        lastCueDateRangeId = cueDateRangeId;
                    }
                    // Cleared even when the delay is not positive, so that this DATERANGE is not
                    // evaluated again on later iterations.
                    isDateRangeScteAllowed = false;
                }
            }
            // Returns empty when no counting marker was found. It also returns empty when an
            // allowed DATERANGE was never evaluated, for example because there was no
            // PROGRAM-DATE-TIME.
            if (isDateRangeScteAllowed || !isScteTagFound) {
                return cueLinkedList;
            }
            // задержка считается по сумме длительностей сегментов до SCTE тега
            newCueDuration = timeBeforeScteTag - playerManifestPosition;
            // Example: timeBeforeScteTag 18,000 and playerManifestPosition 12,000 give a 6,000 ms
            // delay; if the player has already reached the marker, no cue is added.
            if (newCueDuration > 0) {
                NLog.printAdsLog("timeBeforeScteTag = " + timeBeforeScteTag);
                NLog.printAdsLog("playerManifestPosition = " + playerManifestPosition);
                parsingEventResultMap.put("CueParsingResultKey", CUE_SUCCESS);
                parsingEventResultMap.put("UpidKey", String.valueOf(upid));
                parsingEventResultMap.put("AvailNumKey", String.valueOf(availNum));
                parsingEventResultMap.put("DurationKey", String.valueOf(durationFromTag));
                MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", parsingEventResultMap);
                NLog.printSctePublic(">>> CueDuration = " + durationFromTag);
                NLog.printAdsLog("NewDelay = " + newCueDuration);
                // The cue keeps the whole tag list and uses UNKNOWN as its SCTE type.
                Cue cue = new Cue(cueDateRangeId, cueParsingTimeMs, newCueDuration, durationFromTag, String.valueOf(upid), availNum, ScteType.UNKNOWN, tagsListManifest, false);
                cueLinkedList.add(cue);
                NLog.printSctePublic("### NEW CUE to add, id = " + cue.getCueDateRangeId() + ", added");
            }
        } catch (Exception e) {
            NLog.printScte(e.getMessage());
        }
        return cueLinkedList;
    }

    @NonNull
    private static String getIsoStandardDateTime(String initialDate) throws ParseException {
        SimpleDateFormat sdfInput = new SimpleDateFormat(PROGRAM_DATE_FORMAT_NON_STANDARD, Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat(PROGRAM_DATE_FORMAT, Locale.getDefault());
        sdf.setTimeZone(DesugarTimeZone.getTimeZone("UTC+3"));
        Date inputDate = sdfInput.parse(initialDate);
        String formattedDate = sdf.format(inputDate);
        NLog.printScte("REFORMATED Timestamp 3 --> " + formattedDate);
        return formattedDate;
    }

    /**
     * True when the UPID equals the configured Fed UPID and Fed midroll is enabled, or equals the
     * Reg UPID and Reg midroll is enabled.
     */
    private static boolean upidAllowed(int upid) {
        return ((upid == NskConfiguration.getUpidFed() && NskConfiguration.isMidrollFed()) || (upid == NskConfiguration.getUpidReg() && NskConfiguration.isMidrollReg()));
    }
}
