package com.dorsaren.core;

/**
 * Build constants of the delivery SDK; IS_RC switches on debug logs and WebView debugging.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dorsaren.core";
    public static final boolean IS_RC = false;
}
