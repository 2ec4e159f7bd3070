package ru.welsavia.channelone.tv1player.player.model

/**
 * Player error identifiers; errorId is the code shown to the user and sent to tracking.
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

    val errorId: String get() = name
}
