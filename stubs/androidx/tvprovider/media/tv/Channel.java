// Stand-in for androidx.tvprovider:tvprovider (not served): an app channel, as a platform TvContract.Channels row.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;

/**
 * Holds only what the builder set; the library's getters and its fromCursor, which rebuilds a
 * Channel from a queried row, are absent here.
 */
public final class Channel {
    private final ContentValues values;

    Channel(Builder builder) {
        values = new ContentValues(builder.values);
    }

    public ContentValues toContentValues() {
        return toContentValues(false);
    }

    /**
     * The row to insert. The builder sets no column that only the system may write, so
     * includeProtectedFields changes nothing here.
     */
    public ContentValues toContentValues(boolean includeProtectedFields) {
        return new ContentValues(values);
    }

    public static final class Builder {
        final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(TvContract.Channels.COLUMN_DESCRIPTION, description);
            return this;
        }

        public Builder setInputId(String inputId) {
            values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            return this;
        }

        public Builder setAppLinkIntent(Intent intent) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
                    intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME));
            return this;
        }

        public Channel build() {
            return new Channel(this);
        }
    }
}
