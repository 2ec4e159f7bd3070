/*
 * Fourteen error constants whose numbers follow declaration order, so API is 1 and TIMEOUT is 14.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Player error identifiers; errorId is the number shown to the user in the error dialog and sent
 * to tracking, in the order below from 1.
 */
enum class ErrorId {
    API,
    API0DE,
    API0IU,
    API0NW,
    API1EM,
    API1NW,
    API1UN,
    API2PE,
    API2RE,
    CONFIG,
    GEO,
    LS,
    PTB,
    TIMEOUT;

    /**
     * Inserting or reordering constants renumbers every error after that point.
     */
    val errorId: Int get() = ordinal + 1
}
