package ru.evlatix.cv.impl;

public final class R {
}
