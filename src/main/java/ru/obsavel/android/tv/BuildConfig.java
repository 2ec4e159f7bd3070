package ru.obsavel.android.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "googletv";

  public static final String APP_MARKET = "GOOGLE";

  public static final String TELECID_BEARER_TOKEN = "YOUR_TELECID_BEARER_TOKEN";

  public static final Boolean CHROMECAST_ENABLED = false;

  public static final Boolean HAS_GOOGLE_SERVICES = true;

  public static final Boolean IS_ANDROID_TV_APP = true;

  public static final Boolean IS_GOOGLE_TV = true;

  public static final Boolean OBSAVEL_ENABLED = true;

  public static final Boolean MULTISCREEN_ENABLED = false;

  public static final Boolean UPDATE_NOTIFICATION_ENABLED = true;

  public static final String BILLING_RSA_KEY = "YOUR_BILLING_RSA_KEY";

  public static final String MULTISCREEN_CHANNEL = "";

  public static final String MULTISCREEN_APP_ID = "";

  public static final String CHROMECAST_APP_ID = "";

  public static final String APPLICATION_ID = "ru.tv1.android.tv";

  public static final int VERSION_CODE = 400;

  public static final String VERSION_NAME = "4.00";

  public static final String APPMETRICA_APPLICATION_ID = "YOUR_APPMETRICA_APPLICATION_ID";

  public static final String APPMETRICA_POST_API_KEY = "YOUR_APPMETRICA_POST_API_KEY";

  public static final String APP_METRICA_KEY = "YOUR_APP_METRICA_KEY";
}
