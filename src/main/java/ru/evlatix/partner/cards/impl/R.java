package ru.evlatix.partner.cards.impl;

public final class R {}
