/*
 * Returns text copied through a StringBuilder presized to capacity, which only affects allocation.
 */
package com.dorsaren.core;

public final class StatDetailsJsonAdapterOutline {
    public static String buildString(int capacity, String text) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(text);
        return stringBuilder.toString();
    }
}
