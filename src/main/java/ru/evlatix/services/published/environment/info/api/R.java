package ru.evlatix.services.published.environment.info.api;

public final class R {

}
