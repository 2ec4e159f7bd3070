package ru.evlatix.messaging.api;

public final class R {}
