package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Данные представлены ключом качества ({@link String}) как согласие с {@link StubOneQualityMap}
 *
 * <b>ПРИМЕЧАНИЕ</b> {@link StubOneQualityMap} -
 * Данные представлены ключом {@link StubPriority} как согласие с {@link StubOnePriorityArray}
 * */
public final class StubMap extends HashMap<String, StubOneQualityMap> {

    /**
     * A null map is accepted and ignored.
     */
    public static void resetShowedInStabMap(@Nullable StubMap stubMap) {
        if (stubMap != null) {
            for (Entry<String, StubOneQualityMap> oneQualityMapEntry : stubMap.entrySet()) {
                StubOneQualityMap.resetShowedInStabOneQualityMap(oneQualityMapEntry.getValue());
            }
        }
    }

    /**
     * Durations are rounded to the nearest whole number before comparing, so 29.5 matches 30 and
     * 29.4 matches 29.
     */
    public static boolean stabMapContainsDuration(StubMap stubMap, int duration) {
        if (stubMap == null) {
            return false;
        }

        for (Entry<String, StubOneQualityMap> oneQualityMapEntry : stubMap.entrySet()) {
            // A quality entry holding a null value map throws here.
            for (Entry<StubPriority, StubOnePriorityArray> onePriorityArrayEntry : oneQualityMapEntry.getValue().entrySet()) {
                for (StubLink stubLink : onePriorityArrayEntry.getValue()) {
                    if (Math.round(stubLink.getDuration()) == duration) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when some priority array holds at least one non-null stub.
     */
    public static boolean stabMapIsNotEmpty(StubMap stubMap) {
        if (stubMap == null) {
            return false;
        }

        for (Entry<String, StubOneQualityMap> oneQualityMapEntry : stubMap.entrySet()) {

            if (StubOneQualityMap.stabOneQualityMapIsNotEmpty(oneQualityMapEntry.getValue())) {
                return true;
            }
        }

        return false;
    }

    /**
     * возвращает {@link StubOneQualityMap} для quality или пустую, если её нет
     */
    public StubOneQualityMap getStubOneQualityMapOrEmpty(@Nullable String quality) {
        // Any missing or null result gives a new empty map that is not added to this map.
        return StubOneQualityMap.getStabOneQualityMapOrEmpty(this, quality);
    }

    /**
     *{@link StubMap} открытый метод для сброса в состояние не-показанная для каждого элемента
     */
    public void resetShowedInStabMap() {
        resetShowedInStabMap(this);
    }
}
