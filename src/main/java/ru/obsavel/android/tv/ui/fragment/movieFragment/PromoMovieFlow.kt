/*
 * Presents any Flow as a Flow of PromoMovie lists by collecting the source through
 * PromoMovieCollector, converting each upstream emission one-to-one.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.PromoMovie

class PromoMovieFlow(private val source: Flow<Any>) : Flow<List<PromoMovie>> {

    override suspend fun collect(collector: FlowCollector<List<PromoMovie>>) {
        source.collect(PromoMovieCollector(collector))
    }

}
