/*
 * In-app search screen. Each query change or submit is saved to Settings and starts a fresh
 * SearchLoader, whose result list becomes a single row of search cards in the adapter handed to
 * leanback as the results adapter. The last saved query is restored and submitted again on create.
 * On a device flagged is_google_tv without RECORD_AUDIO, voice search goes through an external
 * recognizer activity whose result comes back through onActivityResult. Clicking a result opens
 * playback, project details or movie details depending on the item's type.
 */
package ru.obsavel.android.tv.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.widget.Toast;

import java.util.List;

import ru.obsavel.android.dao.Settings;
import ru.obsavel.android.dao.model.Video;
import ru.obsavel.android.dao.model.kino.Movie;
import ru.obsavel.android.dao.model.tv.TvProject;
import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.loader.SearchLoader;
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity;
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity;
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity;
import ru.obsavel.android.tv.ui.cardview.SearchCardView;
import ru.obsavel.android.util.Log;
import ru.obsavel.android.util.StringUtils;

/**
 * In-app search screen
 */
public class SearchFragment extends android.support.v17.leanback.app.SearchFragment
        implements android.support.v17.leanback.app.SearchFragment.SearchResultProvider, LoaderManager.LoaderCallbacks<List> {
    /**
     * When true, a canceled or failed voice search with no results so far moves focus to the
     * speech orb.
     */
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;

    /**
     * Request code that pairs the recognizer activity with its result in onActivityResult.
     */
    private static final int REQUEST_SPEECH = 0x00000010;

    private String mQuery;
    private final Handler mHandler = new Handler();
    private ArrayObjectAdapter mRowsAdapter;

    /**
     * The same id is used every time, so each new query replaces the previous loader.
     */
    private int mSearchLoaderId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());

        if (getResources().getBoolean(R.bool.is_google_tv)) {
            // SpeechRecognitionCallback is not required and if not provided recognition will be
            // handled using internal speech recognizer, in which case you must have RECORD_AUDIO
            // permission
            if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                Log.d("set voice callback");
                // Without the permission the built-in recognizer cannot run, so the leanback
                // fragment's recognizer intent is started as an activity instead.
                setSpeechRecognitionCallback(() -> {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e("Cannot find activity for speech recognizer", e);
                    }
                });
            }
        }

        // Restores the query saved by loadQuery, so the screen reopens with the last search.
        String query = Settings.getInstance().getString("tv.search_query");
        if (query != null) {
            setSearchQuery(query, true);
            // Posted on a new Handler rather than mHandler, so onPause clearing mHandler does not
            // drop it; the 300 ms gives the view time to exist.
            new Handler().postDelayed(this::focusOnSearch, 300);
        }
    }

    public void focusOnSearch() {
        if (getView() != null) {
            getView().findViewById(R.id.lb_search_bar).requestFocus();
        }
    }

    @Override
    public void onPause() {
        // Drops pending work on mHandler before the base class pauses.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Exceptions from the base onPause are only logged, so pausing continues.
            super.onPause();
        } catch (Exception e) {
            Log.d(e + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("requestCode " + requestCode + " / " + data);
        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The recognizer's result intent is handed to the search bar, which
                        // submits it.
                        setSearchQuery(data, true);
                        break;
                    default:
                        // If recognizer is canceled or failed, keep focus on the search orb
                        if (FINISH_ON_RECOGNIZER_CANCELED) {
                            // Focus moves only when no rows are shown, so an earlier result list
                            // keeps its focus.
                            if (!hasResults()) {
                                Log.d("Voice search canceled");
                                getView().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Every text change starts a new load, not only a submit.
        loadQuery(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadQuery(query);
        return true;
    }

    public boolean hasResults() {
        // Counts rows, so the single "no results" row also makes this true.
        return mRowsAdapter.size() > 0;
    }

    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    private void loadQuery(String query) {
        mQuery = query;
        // Saved so onCreate can restore it.
        Settings.getInstance().putString("tv.search_query", query);

        // initLoader on an existing id would reuse the old loader and its old query; destroying it
        // first makes onCreateLoader run with the new mQuery.
        getLoaderManager().destroyLoader(mSearchLoaderId);
        getLoaderManager().initLoader(mSearchLoaderId, null, this);
    }

    @Override
    public Loader<List> onCreateLoader(int id, Bundle args) {
        Log.d("create loader " + mQuery);
        // Reads mQuery at creation time, which is the query loadQuery set just before.
        return new SearchLoader(getActivity(), mQuery);
    }

    @Override
    public void onLoadFinished(Loader<List> loader, List content) {

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SearchCardView());
        Log.d("onLoadFinished ");
        if (content != null && !content.isEmpty()) {
            listRowAdapter.addAll(0, content);

            mRowsAdapter.clear();
            // Counts above 100 show as "100+": for example, 150 results give "100+" and 42 give
            // "42".
            HeaderItem header = new HeaderItem(getString(R.string.search_results, content.size() > 100 ? "100+" : "" + content.size()));

            ListRow row = new ListRow(header, listRowAdapter);
            mRowsAdapter.add(row);
        } else {
            mRowsAdapter.clear();
            // A blank query gets an empty header; otherwise the header names the query that had no
            // matches.
            HeaderItem header = new HeaderItem(StringUtils.isEmpty(mQuery) ? "" : getString(R.string.no_search_results, mQuery));
            // An empty row is still added so the header is shown.
            ListRow row = new ListRow(header, new ArrayObjectAdapter());
            mRowsAdapter.add(row);

        }
    }

    @Override
    public void onLoaderReset(Loader<List> loader) {
        Log.d("onLoaderReset");
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof Video) {
                Video video = (Video) item;

                Intent intent = new Intent(getActivity(), PlaybackOverlayActivity.class);
                intent.putExtra("Video", video);
                // Related videos held by PlaybackOverlayActivity are cleared before it opens with
                // the chosen video.
                PlaybackOverlayActivity.getRelated().clear();

                getActivity().startActivity(intent);
            } else if (item instanceof TvProject) {
                TvProject project = (TvProject) item;
                Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
                intent.putExtra("project_id", project.getId());
                getActivity().startActivity(intent);
            } else if (item instanceof Movie) {
                Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
                intent.putExtra("id", ((Movie) item).getId());
                getActivity().startActivity(intent);
            } else {
                // Unknown item types only show their toString as a short toast.
                Toast.makeText(getActivity(), item.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
