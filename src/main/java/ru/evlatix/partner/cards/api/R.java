package ru.evlatix.partner.cards.api;

public final class R {}
