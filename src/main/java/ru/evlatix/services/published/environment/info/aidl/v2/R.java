package ru.evlatix.services.published.environment.info.aidl.v2;

public final class R {
}
