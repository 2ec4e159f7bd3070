// Stand-in for androidx.tvprovider:tvprovider (not served): the columns preview and watch-next programs share, kept as the platform TvContract's ContentValues.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Only the builder and toContentValues exist here; the library's column getters, which read values
 * back from a built program, are absent.
 */
public abstract class BasePreviewProgram {
    private final ContentValues values;

    BasePreviewProgram(Builder<?> builder) {
        values = new ContentValues(builder.values);
    }

    /** The row to insert into the TV provider. */
    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public abstract static class Builder<T extends Builder<T>> {
        final ContentValues values = new ContentValues();

        @SuppressWarnings("unchecked")
        T self() {
            return (T) this;
        }

        public T setType(int type) {
            values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type);
            return self();
        }

        public T setTitle(String title) {
            values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title);
            return self();
        }

        public T setDescription(String description) {
            values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return self();
        }

        public T setContentId(String contentId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CONTENT_ID, contentId);
            return self();
        }

        public T setInternalProviderId(String id) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id);
            return self();
        }

        public T setPosterArtUri(Uri uri) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
            return self();
        }

        public T setPosterArtAspectRatio(int ratio) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio);
            return self();
        }

        public T setIntentUri(Uri uri) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, uri == null ? null : uri.toString());
            return self();
        }

        public T setIntent(Intent intent) {
            return setIntentUri(intent == null ? null : Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        }

        public T setLastPlaybackPositionMillis(int millis) {
            values.put(TvContract.PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, millis);
            return self();
        }

        public T setDurationMillis(int millis) {
            values.put(TvContract.PreviewPrograms.COLUMN_DURATION_MILLIS, millis);
            return self();
        }
    }
}
