package ru.evlatix.messaging.aidl;

public final class R {}
