package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

import java.util.Comparator;

/**
 * [{@link #stubId}] id заглушки
 * [{@link #url}] ссылка на заглушку
 * [{@link #duration}] продолжительность заглушки
 */
public class StubLink implements Comparable<StubLink> {

    /**
     * Only duration affects ordering; equals and hashCode are not overridden, so compareTo is
     * inconsistent with equals.
     */
    private final int stubId;
    private final String url;
    private final double duration;
    private int showCount;
    private boolean showed;

    public StubLink(int stubId, String url, double duration) {
        this.stubId = stubId;
        this.url = url;
        this.duration = duration;
        this.showCount = 0;
        this.showed = false;
    }

    /**
     * возвращает -1, если {@link #duration} заглушки меньше чем <b>o</b>
     */
    @Override
    public int compareTo(StubLink o) {
        /* Возвращает положительное значение,
            если вызывающий объект больше или  позже, чем o.
             Возвращает нулевое значение,
              если вызывающий объект имеет то же значение, что и o.
             Возвращает отрицательное значение,
              если вызывающий объект меньше или до ч, чем o.
              */
        return Double.compare(this.duration, o.duration);
    }

    /**
     * Compared with Double.compare, so NaN sorts after every other duration.
     */
    public double getDuration() {
        return duration;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getStubId() {
        return stubId;
    }

    public String getStubUrl() {
        return url;
    }

    /**
     * получить url для показа заглушки
     */
    public String getUrlAndShow() {
        // Each call counts one more show, so call it only when the stub is really shown.
        ++showCount;
        showed = true;
        return url;
    }

    public boolean isShowed() {
        return showed;
    }

    /**
     * установить состояние показа заглушки как не-показанную
     */
    public void resetShowed() {
        // The show count is not reset; it keeps growing across resets.
        showed = false;
    }

    /**
     * отметить заглушку как показанную
     */
    public void show() {
        ++showCount;
        showed = true;
    }

    /**
     * отображение экземпляра класса в строковом представлении
     */
    @NonNull
    @Override
    public String toString() {
        return "StubLink{" +
                "id='" + stubId + '\'' +
                ", url=" + url +
                ", duration=" + duration +
                ", showCount=" + showCount +
                ", showed=" + showed +
                '}';
    }

    /**
     * Для сортировки по duration. От большего к меньшему
     */
    public static class DurationComparatorDescending implements Comparator<StubLink> {

        @Override
        public int compare(StubLink o1, StubLink o2) {
            /* Возвращает положительное значение,
            если вызывающий объект больше или  позже, чем o.
             Возвращает нулевое значение,
              если вызывающий объект имеет то же значение, что и o.
             Возвращает отрицательное значение,
              если вызывающий объект меньше или до ч, чем o.
              */
            return Double.compare(o1.duration, o2.duration) * (-1);
        }
    }

}
