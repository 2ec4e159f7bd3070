/*
 * Cinema browse screen that creates a MainPagePresenter, which reports loading progress, loaded
 * collections and errors back through the MainPageIView callbacks. Loaded collections become
 * leanback rows of movie cards, capped at MAX_ROW_LENGTH, with a trailing action card that carries
 * the collection's list index. Clicking a movie opens its details, while clicking the action card
 * maps that index back to a collection through the presenter and opens the full movie list.
 * Delayed UI work runs on a Handler and checks for a live activity first.
 */
package ru.obsavel.android.tv.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import java.util.List;

import ru.obsavel.android.dao.model.kino.Collection;
import ru.obsavel.android.dao.model.kino.Movie;
import ru.obsavel.android.iview.MainPageIView;
import ru.obsavel.android.modules.base.IApp;
import ru.obsavel.android.presenter.MainPagePresenter;
import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.activity.BaseActivity;
import ru.obsavel.android.tv.ui.activity.CinemaActivity;
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity;
import ru.obsavel.android.tv.ui.activity.MoviesListActivity;
import ru.obsavel.android.tv.ui.cardview.ActionItem;
import ru.obsavel.android.tv.ui.cardview.MovieCardView;
import ru.obsavel.android.util.StringUtils;

public class CinemaFragment extends BrowseSupportFragment implements MainPageIView {

    /**
     * Number of cards shown per row before the "all" action card is added in place of the rest.
     */
    public static final int MAX_ROW_LENGTH = 20;

    Handler handler;
    ArrayObjectAdapter mRowsAdapter;
    MainPagePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // The application context must implement IApp to supply the presenter's component.
        presenter = new MainPagePresenter(this, ((IApp) getActivity().getApplicationContext()).getComponent());
        presenter.onCreateView();

        setBadgeDrawable(getResources().getDrawable(R.drawable.cinema_logo, getActivity().getTheme()));

        setHeadersState(HEADERS_DISABLED);

        setOnItemViewClickedListener(new ItemViewClickedListener());

        ((BaseActivity) getActivity()).setBackgroundCinema();
    }

    @Override
    public void onLoadingStarted() {
        // Delayed by 100 ms, so the progress view appears only if loading is still running; it
        // assumes the host is a CinemaActivity.
        handler.postDelayed(() -> {
            if (getActivity() != null) {
                ((CinemaActivity) getActivity()).showProgress();
            }
        }, 100);
    }

    @Override
    public void onCollectionsLoaded(List<Collection> collections, boolean cache) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The delayed block checks the activity again, since it may be gone after 200 ms.
            handler.postDelayed(() -> {
                if (getActivity() == null) {
                    return;
                }
                ((CinemaActivity) getActivity()).hideProgress();
                // A new adapter each time replaces any rows from an earlier load.
                mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
                for (int k = 0; k < collections.size(); k++) {
                    // Empty collections and main ones get no row, but k stays the index in the
                    // full list, so row ids and action ids can skip numbers.
                    if (!collections.get(k).getMovies().isEmpty() && !collections.get(k).getMain()) {
                        mRowsAdapter.add(createListRow(k, collections.get(k)));
                    }
                }
                setAdapter(mRowsAdapter);
            }, 200);
        }
    }

    @NonNull
    private ListRow createListRow(int k, Collection collection) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new MovieCardView());
        int i = 0;
        for (Movie movie : collection.getMovies()) {
            // Pre-increment makes the 21st movie break the loop, so at most 20 cards are added.
            if (++i > MAX_ROW_LENGTH) {
                break;
            }
            listRowAdapter.add(movie);
        }
        // For example, 25 movies give 20 cards plus the action card, while exactly 20 give no
        // action card.
        if (collection.getMovies().size() > MAX_ROW_LENGTH) {
            // The collection's index is stored as the action text and parsed back on click.
            listRowAdapter.add(new ActionItem(k + "", getResources().getDrawable(R.drawable.all_cinema, null)));
        }

        return new ListRow(new HeaderItem(k, collection.getName()), listRowAdapter);
    }

    @Override
    public void onLoadingError() {
        if (getActivity() != null) {
            // Closing the activity is the only error handling here.
            getActivity().finish();
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof Movie) {
                MovieDetailsActivity.start(getActivity(), (Movie) item, itemViewHolder);
            } else if (item instanceof ActionItem) {
                // Falls back to index 0 when the action text is not a number.
                int collectionIndex = StringUtils.getInt(((ActionItem) item).getAction(), 0);

                Collection collection = presenter.getCollection(collectionIndex);
                if (collection != null) {
                    MoviesListActivity.Companion.start(getActivity(), collection.getName(), "", -1, collection.getMovieIds());
                }
            }
        }
    }

}
