package ru.evlatix.services.subscription.info.impl;

public final class R {
}
