/*
 * Plain constants for resolution labels, their High and Low variants, and Unknown and Other;
 * ordinals do not follow resolution order.
 */
package com.dorsaren.sdk.model;

public enum Quality {
    Unknown,
    Q144P,
    Q240P,
    Q360P,
    Q480P,
    Q720P,
    Q1080P,
    Q4K,
    Q144PHigh,
    Q144PLow,
    Q240PHigh,
    Q240PLow,
    Q360PHigh,
    Q360PLow,
    Q480PHigh,
    Q480PLow,
    Q720PHigh,
    Q720PLow,
    Q1080PHigh,
    Q1080PLow,
    Other
}
