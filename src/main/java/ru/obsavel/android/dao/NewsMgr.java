/*
 * Keeps the latest list of news videos from the TV API in a preferences-backed cache under one key
 * and serves views of it. loadLastNews, or its threaded wrapper, writes the list; getLastNews,
 * getNewsGroups and isInitialized read it back through getCached, which rebuilds a fresh copy on
 * every call, so nothing is held in memory between calls. Readers see empty results until a load
 * has stored a non-null list.
 */
package ru.obsavel.android.dao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.obsavel.android.dao.api.TvApiClient;
import ru.obsavel.android.dao.model.tv.NewsVideo;
import ru.obsavel.android.dao.storage.DataCache;
import ru.obsavel.android.dao.storage.SharedPreferencesDataCacheImpl;
import ru.obsavel.android.util.Log;

public class NewsMgr {
    public static final String STORE_NAME = "news-store";
    private static final String NEWS_LIST_KEY = "news.list";

    DataCache cache;
    TvApiClient api;
    Context context;

    public NewsMgr(Context context, TvApiClient api) {
        this.context = context.getApplicationContext();
        cache = new SharedPreferencesDataCacheImpl(context, STORE_NAME);
        this.api = api;
    }

    /**
     * Takes the release id of the first cached item and keeps every item with that id, wherever it
     * sits; e.g. cached ids [7, 7, 6, 7] give the three id-7 items. Returns an empty list when
     * nothing is cached.
     */
    public ArrayList<NewsVideo> getLastNews() {
        List<NewsVideo> news = getCached();
        ArrayList<NewsVideo> newsOfRelease = new ArrayList<>();
        if (news == null || news.isEmpty()) {
            return newsOfRelease;
        }

        int lastReleaseId = news.get(0).getReleaseId();

        for (NewsVideo v : news) {
            if (v.getReleaseId() == lastReleaseId) {
                newsOfRelease.add(v);
            }
        }

        // After reversing, the matching item that came last in the cached list comes first.
        Collections.reverse(newsOfRelease);

        return newsOfRelease;
    }

    /**
     * A null category is a valid HashMap key, so such items form their own group rather than
     * failing.
     */
    public Map<String, List<NewsVideo>> getNewsGroups() {
        Map<String, List<NewsVideo>> groups = new HashMap<>();
        List<NewsVideo> cached = getCached();
        if (cached != null) {
            for (NewsVideo news : cached) {
                List<NewsVideo> items = groups.get(news.getCategory());
                if (items == null) {
                    items = new ArrayList<>();
                    groups.put(news.getCategory(), items);
                }
                items.add(news);

            }
        }

        return sortByValue(groups);
    }

    @SuppressWarnings("unchecked")
    public Map<String, List<NewsVideo>> sortByValue(final Map<String, List<NewsVideo>> map) {
        List<Map.Entry<String, List<NewsVideo>>> list = new LinkedList<>(map.entrySet());
        // Sorts by list size, largest first; e.g. {a: 2 items, b: 5 items} becomes b, a. The sort
        // is stable, so equal-size groups keep the HashMap's unspecified order.
        Collections.sort(list, new Comparator<Map.Entry<String, List<NewsVideo>>>() {
            @Override
            public int compare(Map.Entry<String, List<NewsVideo>> o1, Map.Entry<String, List<NewsVideo>> o2) {
                return (Integer.valueOf(o2.getValue().size())).compareTo(o1.getValue().size());
            }
        });

        // LinkedHashMap preserves the sorted order for callers that iterate the result.
        Map<String, List<NewsVideo>> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<NewsVideo>> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }


    /**
     * True once any list has been stored, even an empty one.
     */
    public boolean isInitialized() {
        return getCached() != null;
    }

    private List<NewsVideo> getCached() {
        // The TypeToken captures the full generic type List<NewsVideo> at runtime, which a plain
        // List.class cannot carry.
        Type type = new TypeToken<List<NewsVideo>>() {
        }.getType();
        return (List<NewsVideo>) cache.get(NEWS_LIST_KEY, type);

    }

    /**
     * The callback runs on the new background thread, not the main thread, and it runs even when
     * the load failed, because loadLastNews swallows its exceptions.
     */
    public void loadLastNewsAsync(final Runnable success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadLastNews();
                if (success != null) success.run();
            }
        }).start();

    }

    /**
     * A null response or any exception leaves the previously cached list in place; errors are only
     * logged.
     */
    public void loadLastNews() {
        try {
            List<NewsVideo> news = api.getNews(100);
            if (news != null) {
                cache.put(NEWS_LIST_KEY, news);
                Log.d("loaded " + news.size() + " items " + (news instanceof List));
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }
}
