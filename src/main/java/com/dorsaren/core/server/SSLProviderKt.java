/*
 * Holds the keystore password as a string constant, the same characters SSLProvider passes inline
 * as char arrays.
 */
package com.dorsaren.core.server;

import org.jetbrains.annotations.NotNull;

public final class SSLProviderKt {
    @NotNull
    public static final String KEYSTORE_PASSWORD = "12345678";
}
