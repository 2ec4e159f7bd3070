package ru.evlatix.cv.entity;

public final class R {
}
