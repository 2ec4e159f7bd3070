package ru.evlatix.utils;

public final class R {
}
