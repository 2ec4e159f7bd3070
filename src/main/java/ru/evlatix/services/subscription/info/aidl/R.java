package ru.evlatix.services.subscription.info.aidl;

public final class R {
}
