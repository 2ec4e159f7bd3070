/*
 * A checked exception, so every caller of start must handle a failed startup.
 */
package com.dorsaren.sdk;

/**
 * TeleportSDK.start could not bring the SDK up; the message tells which step failed.
 */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
