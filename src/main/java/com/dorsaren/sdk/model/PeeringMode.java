/*
 * Four plain constants, OFF, DOWNLOAD, UPLOAD and FULL, with no fields or behaviour.
 */
package com.dorsaren.sdk.model;

public enum PeeringMode {
    OFF,
    DOWNLOAD,
    UPLOAD,
    FULL
}
