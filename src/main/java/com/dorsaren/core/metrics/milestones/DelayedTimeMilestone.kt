/*
 * Adds one property to TimeMilestone, so each implementer fixes the starting point of its own
 * span.
 */
package com.dorsaren.core.metrics.milestones

/**
 * A milestone whose measured span starts at its own [timestamp] instead of at the start call.
 */
internal interface DelayedTimeMilestone : TimeMilestone {
    val timestamp: Long
}
