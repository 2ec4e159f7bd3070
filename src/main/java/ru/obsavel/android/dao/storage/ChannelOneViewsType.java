/*
 * Enumerates two constants, n with ordinal 0 and v with ordinal 1.
 */
package ru.obsavel.android.dao.storage;

public enum ChannelOneViewsType {
    n, v
}
