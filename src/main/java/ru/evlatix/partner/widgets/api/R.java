package ru.evlatix.partner.widgets.api;

public final class R {
}
