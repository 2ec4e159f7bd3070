/*
 * Immutable value holding a block's duration, its block id and an on-air string, compared and
 * hashed by all three fields.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.Objects;

/**
 * Хранится информация о продолжительности
 */
public class DurationData {

    private final long duration;
    private final long blockId;
    private final String onAir;

    // Конструктор, принимающий все параметры
    public DurationData(long duration, long blockId, String onAir) {
        this.duration = duration;
        this.blockId = blockId;
        this.onAir = onAir;
    }

    public long getBlockId() {
        return this.blockId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true; // сравнение ссылок
        if (o == null || getClass() != o.getClass()) return false; // проверка на null и соответствие классов

        DurationData that = (DurationData) o;
        // onAir is dereferenced, so this side needs a non-null onAir; a null onAir on the other
        // side just makes the result false.
        return duration == that.duration &&
                blockId == that.blockId &&
                onAir.equals(that.onAir);
    }

    /**
     * @return продолжительность блока Long
     */
    public long getDuration() {
        return this.duration;
    }

    public String getOnAir() {
        return this.onAir;
    }

    // Переопределение hashCode
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances hash alike; Objects.hash
        // accepts a null onAir.
        return Objects.hash(duration, blockId, onAir);
    }

    // Переопределение toString
    @Override
    public String toString() {
        return "DurationData{" +
                "durationStr='" + duration + '\'' +
                ", blockId='" + blockId + '\'' +
                ", onAir='" + onAir + '\'' +
                '}';
    }
}
