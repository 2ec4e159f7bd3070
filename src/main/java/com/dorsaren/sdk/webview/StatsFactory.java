/*
 * Parses the stats JSON into three traffic totals, for CDN, PDN and upload, each with the same
 * size, count, time and speed fields.
 */
package com.dorsaren.sdk.webview;

import com.dorsaren.sdk.model.Stats;
import com.dorsaren.sdk.model.stat.Traffic;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsFactory {

    private static Traffic trafficFromJson(JSONObject json) throws JSONException {
        int bytes =  json.getInt("size");
        int segmentsCount =  json.getInt("count");
        long timeSpent =  json.getLong("time");
        // Size and count are read as ints, time as a long, and speed as a double narrowed to
        // float.
        float downloadSpeed =  (float)json.getDouble("speed");
        return new Traffic(bytes, segmentsCount, timeSpent, downloadSpeed);
    }

    /**
     * All three sections are required, and a missing one throws JSONException to the caller.
     */
    public static Stats createStats(String statsJson) throws JSONException {

        JSONObject json = new JSONObject(statsJson);

        JSONObject cdnJson = json.getJSONObject("cdn");
        Traffic cdn = trafficFromJson(cdnJson);

        JSONObject pdnJson = json.getJSONObject("pdn");
        Traffic pdn = trafficFromJson(pdnJson);

        JSONObject uploadJson = json.getJSONObject("upload");
        Traffic upload = trafficFromJson(uploadJson);

        return new Stats(cdn, pdn, upload);
    }
}
