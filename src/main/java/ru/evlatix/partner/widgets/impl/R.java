package ru.evlatix.partner.widgets.impl;

public final class R {
}
