/*
 * Two plain constants, FULL and FROM_LAST_CHECKPOINT, with no fields or behaviour.
 */
package com.dorsaren.sdk.model;

public enum StatType {
    FULL,
    FROM_LAST_CHECKPOINT
}
