/*
 * Two plain constants, PDN and CDN, with no fields or behaviour.
 */
package com.dorsaren.sdk.events;

public enum Source {
    PDN,
    CDN
}
