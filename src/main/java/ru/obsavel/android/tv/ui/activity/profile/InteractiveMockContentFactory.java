/*
 * Builds fixed sample leaderboard data for interactive games, keyed by title. createStats returns
 * a five-entry map. Each entry is an InteractiveGameStats holding two counts, a ten-row ranking
 * and a timestamp string. The class holds no state, so the shared INSTANCE behaves the same as any
 * other instance.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.kino.InteractiveGameStats;
import ru.obsavel.android.dao.model.kino.InteractiveRankEntry;

@StabilityInferred(parameters = 1)
public final class InteractiveMockContentFactory {

    public static final int $stable = 0;
    /**
     * INSTANCE is built through the int constructor. That constructor ignores its argument, and
     * since neither constructor has a body, the result is identical to the no-argument form.
     */
    @NotNull
    public static final InteractiveMockContentFactory INSTANCE = new InteractiveMockContentFactory(0);

    /**
     * The no-argument constructor lets callers make their own instance, while the int overload is
     * the one used for INSTANCE.
     */
    public InteractiveMockContentFactory() {
    }

    public InteractiveMockContentFactory(int i) {
    }

    /**
     * Every call allocates new stats objects and new ranking lists. Callers therefore never share
     * mutable results, but each call pays for a full rebuild of all five entries.
     */
    @NotNull
    public final Map<String, InteractiveGameStats> createStats() {
        // Each ranking pairs ranks 1 to 10 with identifiers and a third value that never increases
        // down the list. Equal values still get consecutive ranks: for example, the first three
        // rows of the first entry all hold 24 but are ranked 1, 2 and 3. The three long-title
        // entries carry identical figures (both counts zero, values 4, 4, 4 then 3) and differ
        // only in their title suffix, so all five keys stay distinct. mapOf keeps insertion order,
        // and a later duplicate key would replace an earlier one.
        return MapsKt.mapOf(
                new Pair<>("Голос. Дети 11", new InteractiveGameStats(24, 3, CollectionsKt.listOf(
                        new InteractiveRankEntry(1, "79990000000", 24),
                        new InteractiveRankEntry(2, "79990000001", 24),
                        new InteractiveRankEntry(3, "79990000002", 24),
                        new InteractiveRankEntry(4, "79990000003", 23),
                        new InteractiveRankEntry(5, "79990000004", 21),
                        new InteractiveRankEntry(6, "79990000005", 21),
                        new InteractiveRankEntry(7, "79990000006", 21),
                        new InteractiveRankEntry(8, "79990000007", 20),
                        new InteractiveRankEntry(9, "79990000008", 20),
                        new InteractiveRankEntry(10, "79990000009", 19)
                ), "2026-11-28T21:00:00Z")),
                new Pair<>("Очень длинное название телепроекта, для того, чтобы показать как будет отображаться заголовок.", new InteractiveGameStats(0, 0, CollectionsKt.listOf(
                        new InteractiveRankEntry(1, "79990000000", 4),
                        new InteractiveRankEntry(2, "79990000001", 4),
                        new InteractiveRankEntry(3, "79990000002", 4),
                        new InteractiveRankEntry(4, "79990000003", 3),
                        new InteractiveRankEntry(5, "79990000004", 3),
                        new InteractiveRankEntry(6, "79990000005", 3),
                        new InteractiveRankEntry(7, "79990000006", 3),
                        new InteractiveRankEntry(8, "79990000007", 3),
                        new InteractiveRankEntry(9, "79990000008", 3),
                        new InteractiveRankEntry(10, "79990000009", 3)
                ), "2026-08-29T21:00:00Z")),
                new Pair<>("Кто хочет стать миллионером?", new InteractiveGameStats(815, 108, CollectionsKt.listOf(
                        new InteractiveRankEntry(1, "79990000000", 36),
                        new InteractiveRankEntry(2, "79990000001", 36),
                        new InteractiveRankEntry(3, "79990000002", 36),
                        new InteractiveRankEntry(4, "79990000003", 36),
                        new InteractiveRankEntry(5, "79990000004", 36),
                        new InteractiveRankEntry(6, "79990000005", 36),
                        new InteractiveRankEntry(7, "79990000006", 35),
                        new InteractiveRankEntry(8, "79990000007", 35),
                        new InteractiveRankEntry(9, "79990000008", 34),
                        new InteractiveRankEntry(10, "79990000009", 31)
                ), "2026-10-29T21:00:00Z")),
                new Pair<>("Очень длинное название телепроекта, для того, чтобы показать как будет отображаться заголовок 2.", new InteractiveGameStats(0, 0, CollectionsKt.listOf(
                        new InteractiveRankEntry(1, "79990000000", 4),
                        new InteractiveRankEntry(2, "79990000001", 4),
                        new InteractiveRankEntry(3, "79990000002", 4),
                        new InteractiveRankEntry(4, "79990000003", 3),
                        new InteractiveRankEntry(5, "79990000004", 3),
                        new InteractiveRankEntry(6, "79990000005", 3),
                        new InteractiveRankEntry(7, "79990000006", 3),
                        new InteractiveRankEntry(8, "79990000007", 3),
                        new InteractiveRankEntry(9, "79990000008", 3),
                        new InteractiveRankEntry(10, "79990000009", 3)
                ), "2026-08-29T21:00:00Z")),
                new Pair<>("Очень длинное название телепроекта, для того, чтобы показать как будет отображаться заголовок 3.", new InteractiveGameStats(0, 0, CollectionsKt.listOf(
                        new InteractiveRankEntry(1, "79990000000", 4),
                        new InteractiveRankEntry(2, "79990000001", 4),
                        new InteractiveRankEntry(3, "79990000002", 4),
                        new InteractiveRankEntry(4, "79990000003", 3),
                        new InteractiveRankEntry(5, "79990000004", 3),
                        new InteractiveRankEntry(6, "79990000005", 3),
                        new InteractiveRankEntry(7, "79990000006", 3),
                        new InteractiveRankEntry(8, "79990000007", 3),
                        new InteractiveRankEntry(9, "79990000008", 3),
                        new InteractiveRankEntry(10, "79990000009", 3)
                ), "2026-08-29T21:00:00Z"))
        );
    }
}
