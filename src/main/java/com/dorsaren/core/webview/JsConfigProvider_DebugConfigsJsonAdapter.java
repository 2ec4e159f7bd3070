/*
 * Generated-style Moshi adapter for JsConfigProvider.DebugConfigs, an object with nine required
 * members. fromJson stores each recognized member in a nullable local, using a delegate adapter
 * per value type, and checks after the object closes that every member was present before calling
 * the constructor. toJson writes all nine members in a fixed order through the same delegates. The
 * name order in options fixes the case numbers in fromJson, so the two must change together.
 */
package com.dorsaren.core.webview;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsConfigProvider_DebugConfigsJsonAdapter extends JsonAdapter<JsConfigProvider.DebugConfigs> {
    @NotNull
    public final JsonAdapter<String> stringAdapter;
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<Boolean> booleanAdapter;
    @NotNull
    public final JsonAdapter<String[]> arrayOfStringAdapter;
    @NotNull
    public final JsonAdapter<Integer> intAdapter;

    public JsConfigProvider_DebugConfigsJsonAdapter(@NotNull Moshi moshi) {
        // An index in this array is the value selectName returns, so apiKey is case 0 and
        // isNeedPeerClose is case 8.
        this.options = JsonReader.Options.of(new String[]{"apiKey", "webSocketUrl", "isNeedSegmentStats", "useFakeP2PForAndroid", "features", "version", "isNeedSegmentUploadStat", "isNeedPeerOpen", "isNeedPeerClose"});
        // One string adapter serves apiKey, webSocketUrl and version; the name argument only
        // labels errors from the adapter lookup.
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "apiKey");
        // Shared by the four boolean members.
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "isNeedSegmentStats");
        // useFakeP2PForAndroid is read as an int, not a boolean.
        this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "useFakeP2PForAndroid");
        // Adapter for a String[] value, used only for features.
        this.arrayOfStringAdapter = moshi.adapter(Types.arrayOf(String.class), SetsKt.emptySet(), "features");
    }

    @Override
    @NotNull
    public JsConfigProvider.DebugConfigs fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // Every local starts as null, so after the loop null means the member never appeared in
        // the object.
        String apiKey = null;
        String webSocketUrl = null;
        Boolean isNeedSegmentStats = null;
        Integer useFakeP2PForAndroid = null;
        String[] features = null;
        String version = null;
        Boolean isNeedSegmentUploadStat = null;
        Boolean isNeedPeerOpen = null;
        Boolean isNeedPeerClose = null;
        // Members may arrive in any order; a repeated name overwrites the earlier value.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // Unknown names are skipped together with their values, so extra members are
                    // tolerated.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    apiKey = this.stringAdapter.fromJson(reader);
                    // An explicit JSON null is rejected here with unexpectedNull, which keeps it
                    // apart from an absent member, reported below as missingProperty.
                    if (apiKey == null) {
                        throw Util.unexpectedNull("apiKey", "apiKey", reader);
                    }
                    break;
                case 1:
                    webSocketUrl = this.stringAdapter.fromJson(reader);
                    if (webSocketUrl == null) {
                        throw Util.unexpectedNull("webSocketUrl", "webSocketUrl", reader);
                    }
                    break;
                case 2:
                    isNeedSegmentStats = this.booleanAdapter.fromJson(reader);
                    if (isNeedSegmentStats == null) {
                        throw Util.unexpectedNull("isNeedSegmentStats", "isNeedSegmentStats", reader);
                    }
                    break;
                case 3:
                    useFakeP2PForAndroid = this.intAdapter.fromJson(reader);
                    if (useFakeP2PForAndroid == null) {
                        throw Util.unexpectedNull("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader);
                    }
                    break;
                case 4:
                    features = this.arrayOfStringAdapter.fromJson(reader);
                    if (features == null) {
                        throw Util.unexpectedNull("features", "features", reader);
                    }
                    break;
                case 5:
                    version = this.stringAdapter.fromJson(reader);
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader);
                    }
                    break;
                case 6:
                    isNeedSegmentUploadStat = this.booleanAdapter.fromJson(reader);
                    if (isNeedSegmentUploadStat == null) {
                        throw Util.unexpectedNull("isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader);
                    }
                    break;
                case 7:
                    isNeedPeerOpen = this.booleanAdapter.fromJson(reader);
                    if (isNeedPeerOpen == null) {
                        throw Util.unexpectedNull("isNeedPeerOpen", "isNeedPeerOpen", reader);
                    }
                    break;
                case 8:
                    isNeedPeerClose = this.booleanAdapter.fromJson(reader);
                    if (isNeedPeerClose == null) {
                        throw Util.unexpectedNull("isNeedPeerClose", "isNeedPeerClose", reader);
                    }
                    break;
                // selectName returns either -1 or an index from 0 to 8, so this branch is never
                // taken.
                default:
                    break;
            }
        }
        reader.endObject();
        // Checks run in a fixed order, so only the first absent member is reported, such as apiKey
        // even when version is also absent.
        if (apiKey == null) {
            throw Util.missingProperty("apiKey", "apiKey", reader);
        }
        if (webSocketUrl == null) {
            throw Util.missingProperty("webSocketUrl", "webSocketUrl", reader);
        }
        if (isNeedSegmentStats == null) {
            throw Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats", reader);
        }
        // Unboxing happens only after the null check above it, so it cannot fail here.
        boolean booleanValue = isNeedSegmentStats.booleanValue();
        if (useFakeP2PForAndroid == null) {
            throw Util.missingProperty("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader);
        }
        int intValue = useFakeP2PForAndroid.intValue();
        if (features == null) {
            throw Util.missingProperty("features", "features", reader);
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader);
        }
        if (isNeedSegmentUploadStat == null) {
            throw Util.missingProperty("isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader);
        }
        boolean booleanValue2 = isNeedSegmentUploadStat.booleanValue();
        if (isNeedPeerOpen == null) {
            throw Util.missingProperty("isNeedPeerOpen", "isNeedPeerOpen", reader);
        }
        boolean booleanValue3 = isNeedPeerOpen.booleanValue();
        if (isNeedPeerClose == null) {
            throw Util.missingProperty("isNeedPeerClose", "isNeedPeerClose", reader);
        }
        // Arguments follow the constructor's order, which matches the options order.
        return new JsConfigProvider.DebugConfigs(apiKey, webSocketUrl, booleanValue, intValue, features, version, booleanValue2, booleanValue3, isNeedPeerClose.booleanValue());
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable JsConfigProvider.DebugConfigs debugConfigs) throws IOException {
        // Names are written in the same order as options, and each value goes through its delegate
        // adapter.
        if (debugConfigs != null) {
            writer.beginObject();
            writer.name("apiKey");
            this.stringAdapter.toJson(writer, debugConfigs.getApiKey());
            writer.name("webSocketUrl");
            this.stringAdapter.toJson(writer, debugConfigs.getWebSocketUrl());
            writer.name("isNeedSegmentStats");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(debugConfigs.isNeedSegmentStats()));
            writer.name("useFakeP2PForAndroid");
            this.intAdapter.toJson(writer, Integer.valueOf(debugConfigs.getUseFakeP2PForAndroid()));
            writer.name("features");
            this.arrayOfStringAdapter.toJson(writer, debugConfigs.getFeatures());
            writer.name("version");
            this.stringAdapter.toJson(writer, debugConfigs.getVersion());
            writer.name("isNeedSegmentUploadStat");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(debugConfigs.isNeedSegmentUploadStat()));
            writer.name("isNeedPeerOpen");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(debugConfigs.isNeedPeerOpen()));
            writer.name("isNeedPeerClose");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(debugConfigs.isNeedPeerClose()));
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    @NotNull
    public String toString() {
        // Text used to identify this adapter in Moshi's debug output and error messages.
        return "GeneratedJsonAdapter(" + "JsConfigProvider.DebugConfigs" + ')';
    }
}
