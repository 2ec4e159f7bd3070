/*
 * Builds a placeholder channel with id 0, null texts and streams, and empty assets and schedule.
 */
package ru.obsavel.android.dao.model.tv;

import kotlin.collections.EmptyList;

public final class EmptyChannel extends Channel {

    public EmptyChannel() {
        super(0, null, null, null, null, new ChannelAssets(), EmptyList.INSTANCE, null);
    }
}
