package ru.valvoro.interfaces.adstate;

/**
 * VastAdMeta - класс, содержащий метаданные VAST-объявления.
 */
public final class VastAdMeta implements AdMeta {
    /**
     * Флаг, указывающий, является ли объявление эксклюзивным.
     */
    public boolean isExclusive;

    /**
     * Конструктор для создания объекта VastAdMeta.
     *
     * @param isExclusive флаг, указывающий, является ли объявление эксклюзивным
     */
    public VastAdMeta(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }

    /**
     * The field is also public, so writes through setExclusive() and direct writes to isExclusive
     * change the same flag.
     */
    public final boolean isExclusive() {
        return isExclusive;
    }

    public final void setExclusive(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }
}
