/*
 * Contract for a server that is started on a port, stopped, and asked whether it is running or has
 * connections. Outgoing BinaryData goes through send, and incoming data arrives on the receiving
 * channel. start, stop and send are Kotlin suspend functions seen from Java.
 */
package com.dorsaren.core.server;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TeleportWebSocketServer {
    @Nullable
    String getHost();

    @NotNull
    ReceiveChannel<BinaryData> getReceiving();

    boolean isRunning();

    boolean hasConnections();

    @Nullable
    Object send(@NotNull BinaryData data, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object start(int port, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object stop(@NotNull Continuation<? super Unit> $completion);
}
