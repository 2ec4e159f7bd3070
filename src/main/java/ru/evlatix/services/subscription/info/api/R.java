package ru.evlatix.services.subscription.info.api;

public final class R {
}
