/*
 * Maps each leanback PageRow to the fragment shown for it by matching the row header id against
 * the MainScreens ids. The Channels screen also depends on the geo country in the settings config,
 * and any id with no matching screen falls back to SearchFragment.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.PageRow
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.ui.activity.profile.ProfileFragment
import ru.obsavel.android.tv.ui.fragment.channels.ChannelsBrowseFragment
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieFragment
import ru.obsavel.android.tv.ui.fragment.news.NewsFragment
import ru.obsavel.android.tv.ui.fragment.project.ProjectsFragment
import ru.obsavel.android.tv.ui.fragment.search.SearchFragment
import ru.obsavel.android.tv.ui.fragment.sport.SportFragment
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramFragment

class PageRowFragmentFactory(
    val settingsRepository: SettingsRepository
) : BrowseSupportFragment.FragmentFactory<Fragment>() {
    override fun createFragment(rowObj: Any): Fragment {
        // The `as` cast throws ClassCastException if the browse fragment passes any row that is
        // not a PageRow.
        val row = rowObj as PageRow
        // Header ids are Long, so each entry id is widened before comparing; find yields null when
        // nothing matches, which lands in the else branch.
        return when (MainScreens.entries.find { it.id.toLong() == row.headerItem.id }) {
            MainScreens.Main -> MainFragment()
            MainScreens.News -> NewsFragment()
            MainScreens.Kino -> MovieFragment()
            MainScreens.Projects -> ProjectsFragment()
            MainScreens.Sport -> SportFragment()
            MainScreens.TvProgram -> TvProgramFragment()
            MainScreens.Channels -> {
                // Only country "RU" gets the channel browser; every other country, or a different
                // case such as "ru", gets MainFragment in that slot.
                if (settingsRepository.config.geo.country == "RU") {
                    ChannelsBrowseFragment()
                } else {
                    MainFragment()
                }
            }
            MainScreens.Profile -> ProfileFragment()
            MainScreens.Settings -> SettingsBrowseFragment()
            else -> SearchFragment()
        }
    }
}
