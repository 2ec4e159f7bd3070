/*
 * Returns a new list of news videos from the input, in their original order, that pass a title
 * check.
 */
package ru.obsavel.android.dao.model.tv;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import org.jetbrains.annotations.NotNull;

public final class NewsVideoKt {

    @NotNull
    public static final List<NewsVideo> filterNews(@NotNull List<NewsVideo> list) {
        // Ignoring case, matches the word anywhere in a title when it is followed by one
        // whitespace character and one character from the bracketed class.
        Regex pattern = new Regex("выпуск\\s[н|п]", RegexOption.IGNORE_CASE);
        List<NewsVideo> filtered = new ArrayList<>();

        // Keeps only titled videos whose title does not match the pattern
        for (NewsVideo video : list) {
            String title = video.getTitle();
            if (title != null && !pattern.containsMatchIn(title)) {
                filtered.add(video);
            }
        }

        return filtered;
    }
}
