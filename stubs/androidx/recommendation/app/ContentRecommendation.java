// Stand-in for androidx.recommendation:recommendation (not served): a content recommendation built as a platform android.app.Notification.
package androidx.recommendation.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public final class ContentRecommendation {
    public static final int INTENT_TYPE_ACTIVITY = 1;
    public static final int INTENT_TYPE_BROADCAST = 2;
    public static final int INTENT_TYPE_SERVICE = 3;

    private final String idTag;
    private final String title;
    private final String text;
    private final int badgeIcon;
    private final int color;
    private final Bitmap contentImage;
    private final String backgroundImageUri;
    private final boolean autoDismiss;
    private final int intentType;
    private final Intent intent;
    private final int requestCode;
    private final Bundle intentOptions;

    private ContentRecommendation(Builder b) {
        idTag = b.idTag;
        title = b.title;
        text = b.text;
        badgeIcon = b.badgeIcon;
        color = b.color;
        contentImage = b.contentImage;
        backgroundImageUri = b.backgroundImageUri;
        autoDismiss = b.autoDismiss;
        intentType = b.intentType;
        intent = b.intent;
        requestCode = b.requestCode;
        intentOptions = b.intentOptions;
    }

    /** The notification that posts this recommendation. */
    public Notification getNotificationObject(Context context) {
        Bundle extras = new Bundle();
        extras.putString("idTag", idTag);
        if (backgroundImageUri != null) {
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, backgroundImageUri);
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(badgeIcon)
                .setColor(color)
                .setLargeIcon(contentImage)
                .setAutoCancel(autoDismiss)
                .addExtras(extras);
        if (intent != null) {
            builder.setContentIntent(pendingIntent(context));
        }
        return builder.build();
    }

    private PendingIntent pendingIntent(Context context) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        switch (intentType) {
            case INTENT_TYPE_BROADCAST:
                return PendingIntent.getBroadcast(context, requestCode, intent, flags);
            case INTENT_TYPE_SERVICE:
                return PendingIntent.getService(context, requestCode, intent, flags);
            default:
                return PendingIntent.getActivity(context, requestCode, intent, flags, intentOptions);
        }
    }

    public static final class Builder {
        private String idTag;
        private String title;
        private String text;
        private int badgeIcon;
        private int color;
        private Bitmap contentImage;
        private String backgroundImageUri;
        private boolean autoDismiss;
        private int intentType;
        private Intent intent;
        private int requestCode;
        private Bundle intentOptions;

        public Builder setIdTag(String idTag) {
            this.idTag = idTag;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setBadgeIcon(int iconResourceId) {
            this.badgeIcon = iconResourceId;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContentImage(Bitmap image) {
            this.contentImage = image;
            return this;
        }

        public Builder setBackgroundImageUri(String uri) {
            this.backgroundImageUri = uri;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** What opens when the recommendation is picked: an activity, broadcast or service intent. */
        public Builder setContentIntentData(int intentType, Intent intent, int requestCode, Bundle options) {
            // Any intent type is kept here, and every type other than broadcast or service later
            // gives an activity intent; the library's setter throws IllegalArgumentException for a
            // type that is none of the three constants.
            this.intentType = intentType;
            this.intent = intent;
            this.requestCode = requestCode;
            this.intentOptions = options;
            return this;
        }

        public ContentRecommendation build() {
            return new ContentRecommendation(this);
        }
    }
}
