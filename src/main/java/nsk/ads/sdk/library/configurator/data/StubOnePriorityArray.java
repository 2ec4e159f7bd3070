package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**{@link StubLink}*/
public final class StubOnePriorityArray extends ArrayList<StubLink> {

    /**
     * Missing cases give a new empty array, not stored in the map, so adding to it changes
     * nothing.
     */
    public static StubOnePriorityArray getStubOnePriorityArrayOrEmpty(@Nullable StubOneQualityMap oneQualityStubMap, @Nullable StubPriority priority) {
        if (oneQualityStubMap == null || priority == null || oneQualityStubMap.get(priority) == null) {
            return new StubOnePriorityArray();
        }

        return oneQualityStubMap.get(priority);
    }

    public static void resetShowedInStabOnePriorityArray(@Nullable StubOnePriorityArray stubOnePriorityArray) {
        if (stubOnePriorityArray != null) {
            for (StubLink stubLink : stubOnePriorityArray) {
                stubLink.resetShowed();
            }
        }
    }

    /**
     * Null elements do not count, so an array holding only nulls is treated as empty.
     */
    public static boolean stabOnePriorityArrayIsNotEmpty(StubOnePriorityArray stubOnePriorityArray) {
        if (stubOnePriorityArray == null) {
            return false;
        }

        for (StubLink stubLink : stubOnePriorityArray) {
            if (stubLink != null) {
                return true;
            }
        }

        return false;
    }

    public StubOnePriorityArray() {
    }

    public StubOnePriorityArray(Collection<? extends StubLink> collection) {
        super(collection);
    }

    /**
     * Поиск массива {@link StubLink} , удовлетворяющий всем переданным условиям.
     * Условия: null = не применять; Тип не соответствует | Значение не соответствует = удалить;
     * @param shown      Равно тому, что передано.
     * @param showCount  Равно тому, что передано.
     * @param duration   Равно тому, что передано.
     * @param maxShow    Не больше переданного значения
     * @param maxDur     Не больше переданного значения
     * @return массив, содеожащий заглушки удовлетворяющие условиям.
     */
    public StubOnePriorityArray filter(@Nullable Boolean shown, @Nullable Integer showCount, @Nullable Double duration, @Nullable Integer maxShow, @Nullable Double maxDur) {
        StubOnePriorityArray answer = new StubOnePriorityArray();

        for (StubLink stubLink : this) {
            // Counts and durations are boxed and compared with equals, so duration matches need
            // exact double equality.
            if (
                    (shown != null && !shown.equals(stubLink.isShowed())) ||
                            (showCount != null && !showCount.equals(stubLink.getShowCount())) ||
                            (duration != null && !duration.equals(stubLink.getDuration())) ||
                            (maxShow != null && maxShow < stubLink.getShowCount()) ||
                            (maxDur != null && maxDur < stubLink.getDuration())
            ) {
                continue;
            }

            answer.add(stubLink);
        }

        return answer;
    }

    /**
     * получает значения {@link StubLink#getShowCount()} возвращает список в порядке возрастания {@link Integer}
     */
    public List<Integer> getShowCountListAscending(@Nullable Double maxDuration, @Nullable Boolean showed) {
        List<Integer> answer = new ArrayList<>();
        // Integer.MAX_VALUE в конце списка как ограничитель, убирается перед возвратом
        answer.add(Integer.MAX_VALUE);

        for (StubLink stubLink : this) {

            if (stubLink.isShowed() && showed != null && !showed) {
                continue;
            }

            if (maxDuration != null && stubLink.getDuration() > maxDuration) {
                continue;
            }

            Integer stubShownCount = stubLink.getShowCount();
            // Добавляем в массив так, чтобы сортировка была по возрастанию
            for (int i = 0; i < answer.size(); i++) {
                if (stubShownCount.equals(answer.get(i))) {
                    // Такой уже есть в списке
                    break;
                }

                if (stubShownCount < answer.get(i)) {
                    answer.add(i, stubShownCount);
                    break;
                }
            }
        }

        // Drops the sentinel; a stub whose show count equals Integer.MAX_VALUE is dropped along
        // with it.
        answer.remove(answer.size() - 1);
        return answer;
    }

    /**
     * сортировка по {@link StubLink#getDuration()} по нисходящей
     */
    public StubOnePriorityArray sortByDurationDescending() {
        // Sorts a copy, so the order of this array is unchanged.
        StubOnePriorityArray copyOfThis = new StubOnePriorityArray(this);
        Collections.sort(copyOfThis, new StubLink.DurationComparatorDescending());
        return copyOfThis;
    }

}
