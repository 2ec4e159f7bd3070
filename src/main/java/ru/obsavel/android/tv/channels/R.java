package ru.obsavel.android.tv.channels;

public final class R {

    public static final class drawable {
        public static final int ic_default_channel = 2131231068;
    }

    public static final class string {
        public static final int channels_category_latest = 2131886229;
        public static final int channels_category_movies = 2131886230;
    }
}
