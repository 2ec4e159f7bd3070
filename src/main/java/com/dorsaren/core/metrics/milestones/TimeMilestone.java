/*
 * A measurable stage identified by its key; the measurer treats equal keys as the same
 * measurement.
 */
package com.dorsaren.core.metrics.milestones;

import org.jetbrains.annotations.NotNull;

public interface TimeMilestone {
    @NotNull
    String getKey();
}
