package io.sentry.logback;

public final class BuildConfig {
  private BuildConfig() {}

  public static final String VERSION_NAME = "7.14.0";
  public static final String SENTRY_LOGBACK_SDK_NAME = "sentry.java.logback";
}
