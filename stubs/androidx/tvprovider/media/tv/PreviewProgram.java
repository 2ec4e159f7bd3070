// Stand-in for androidx.tvprovider:tvprovider (not served): a program of an app channel, as a platform TvContract.PreviewPrograms row.
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;

public final class PreviewProgram extends BasePreviewProgram {
    PreviewProgram(Builder builder) {
        super(builder);
    }

    public static final class Builder extends BasePreviewProgram.Builder<Builder> {
        public Builder setChannelId(long channelId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public Builder setWeight(int weight) {
            values.put(TvContract.PreviewPrograms.COLUMN_WEIGHT, weight);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(this);
        }
    }
}
