package ru.evlatix.cv.util;

public final class R {}
