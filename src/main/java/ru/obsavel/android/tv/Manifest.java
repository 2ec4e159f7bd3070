package ru.obsavel.android.tv;

public final class Manifest {
    /**
     * Permission name another app must hold to read the video data this application manages.
     */
    public static final class permission {
        // This is a permission that an app should have in order to get video data managed by this application.
        public static final String ACCESS_VIDEO_DATA = "ru.obsavel.android.ACCESS_VIDEO_DATA";
    }
}
