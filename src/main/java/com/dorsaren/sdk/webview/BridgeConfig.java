/*
 * Serializes two bridge flags as a flat JSON object, for example
 * {"isDebug":false,"hasCharset":true}. The script reads this through the controller's getConfig.
 */
package com.dorsaren.sdk.webview;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class BridgeConfig {

    public static final String charsetWindows1252 = "windows-1252";

    public boolean isDebug = false;
    /**
     * Evaluated once per instance at construction: true when the runtime supports windows-1252.
     */
    public boolean hasCharset = Charset.isSupported(charsetWindows1252);

    /**
     * Package-private. The controller turns an IOException from here into an empty JSON object.
     */
    String toJson() throws IOException {
        final StringWriter writer = new StringWriter();
        final JsonWriter jsonWriter = new JsonWriter(writer);
        jsonWriter.beginObject();
        jsonWriter.name("isDebug"); jsonWriter.value(isDebug);
        jsonWriter.name("hasCharset"); jsonWriter.value(hasCharset);
        jsonWriter.endObject();
        jsonWriter.flush();
        jsonWriter.close();
        return writer.getBuffer().toString();
    }

}
