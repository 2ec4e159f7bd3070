/*
 * Builds download and upload statistic objects from the JSON the script sends, reading nested
 * "request", "result" and "timings" objects. Download stats use all three plus a top-level
 * timestamp, while upload stats leave out the request part. A missing key or wrong type throws
 * JSONException, and the controller then drops the event.
 */
package com.dorsaren.sdk.webview;

import com.dorsaren.sdk.events.Source;
import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.model.stat.DownloadStatSegment;
import com.dorsaren.sdk.model.stat.Request;
import com.dorsaren.sdk.model.stat.Result;
import com.dorsaren.sdk.model.stat.Timings;
import com.dorsaren.sdk.model.stat.UploadStatSegment;

import org.json.JSONException;
import org.json.JSONObject;

public class StatSegmentFactory {

    /**
     * The "url" key fills the CDN URL and "uri" fills the segment URL. The buffer length comes
     * from "bufferSize", and the type number maps through SegmentType.fromNum.
     */
    private static Request requestFromJson(JSONObject json) throws JSONException {
        JSONObject o = json.getJSONObject("request");
        String cdnUrl = o.getString("url");
        String segmentUrl = o.getString("uri");
        int quality = o.getInt("quality");
        int duration = o.getInt("duration");
        int type = o.getInt("type");
        int bufferLength = o.getInt("bufferSize");
        SegmentType segmentType = SegmentType.fromNum(type);
        return new Request(bufferLength, duration, quality, segmentType, segmentUrl, cdnUrl);
    }

    private static Result resultFromJson(JSONObject json) throws JSONException {
        JSONObject o = json.getJSONObject("result");
        String sourceId = o.getString("sourceId");
        // targetId is read only when sourceId is exactly "PDN". Otherwise it is empty and may be
        // absent from the JSON.
        String targetId = sourceId.equals("PDN") ? o.getString("targetId") : "";
        // Source.valueOf throws IllegalArgumentException for an unknown name, and that exception
        // is not a JSONException, so the controller's catch does not stop it.
        Source source = Source.valueOf(sourceId.toUpperCase());
        String segmentId = o.getString("segmentId");
        int size = o.getInt("size");
        int waitTimeout = o.getInt("waitTimeout");
        int flags = o.getInt("flags");
        int downloadTimeout = o.getInt("downloadTimeout");
        int haves = o.getInt("haves");
        boolean connected = o.getBoolean("connected");
        int swarmSize = o.getInt("swarmSize");
        int modeNum = o.getInt("mode");
        // mode indexes PeeringMode's declaration order, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        PeeringMode mode = PeeringMode.values()[modeNum];
        // The boolean after connected is always false when built here.
        return new Result(targetId, waitTimeout, flags, downloadTimeout, haves, segmentId, connected, false, swarmSize, mode, size, source);
    }

    private static Timings timingsFromJson(JSONObject json) throws JSONException {
        JSONObject o = json.getJSONObject("timings");
        // The request start time is read as a long and each duration as an int.
        long requestStart = o.getLong("req_start");
        int ttFinish = o.getInt("ttfinish");
        int ttHave = o.getInt("tthave");
        int ttLb = o.getInt("ttlb");
        int ttSent = o.getInt("ttsent");
        int ttFb = o.getInt("ttfb");
        return new Timings(requestStart, ttFinish, ttHave, ttLb, ttSent, ttFb);
    }

    public static DownloadStatSegment downloadStatFromJSON(JSONObject json) throws JSONException {
        long timestamp = json.getLong("timestamp");
        // The result is parsed before the request, so a bad result section fails first.
        Result result = resultFromJson(json);
        Request request = requestFromJson(json);
        Timings timings = timingsFromJson(json);
        return new DownloadStatSegment(timestamp, result, timings, request);
    }

    public static UploadStatSegment uploadStatFromJSON(JSONObject json) throws JSONException {
        long timestamp = json.getLong("timestamp");
        Result result = resultFromJson(json);
        Timings timings = timingsFromJson(json);
        return new UploadStatSegment(timestamp, result, timings);
    }

}
