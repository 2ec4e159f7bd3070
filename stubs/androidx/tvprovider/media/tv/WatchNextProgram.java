// Stand-in for androidx.tvprovider:tvprovider (not served): a Watch Next program, as a platform TvContract.WatchNextPrograms row.
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;

public final class WatchNextProgram extends BasePreviewProgram {
    WatchNextProgram(Builder builder) {
        super(builder);
    }

    public static final class Builder extends BasePreviewProgram.Builder<Builder> {
        public Builder setWatchNextType(int watchNextType) {
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long millis) {
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, millis);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(this);
        }
    }
}
