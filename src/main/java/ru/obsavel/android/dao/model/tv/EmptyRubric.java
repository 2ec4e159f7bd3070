/*
 * Builds a placeholder rubric: id 0, empty title, zero counts, current time, empty collections.
 */
package ru.obsavel.android.dao.model.tv;

import java.util.Date;

import kotlin.collections.EmptyList;

public final class EmptyRubric extends Rubric {

    public EmptyRubric() {
        super(0, "", 0, 0, new Date(), EmptyList.INSTANCE);
    }
}
