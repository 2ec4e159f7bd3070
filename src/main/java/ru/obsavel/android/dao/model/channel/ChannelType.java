/*
 * Enumerates three channel kinds; name() returns each constant exactly as spelled.
 */
package ru.obsavel.android.dao.model.channel;

public enum ChannelType {
    valvoro_tv, pkvs, amediateka
}
