/*
 * Converts a ProjectVideo into a Movie that carries only id, title as name, image as cover and age
 * restriction as minimum age.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import ru.obsavel.android.dao.model.kino.Movie;
import ru.obsavel.android.dao.model.tv.ProjectVideo;

public final class MovieViewModelKt {
   public static final Movie toMovie(ProjectVideo video) {
      // Fields not set below keep the Movie constructor's values; a null video throws at the first
      // getter.
      Movie movie = new Movie();
      movie.setId(video.getId());
      movie.setName(video.getTitle());
      movie.setCover(video.getImage());
      movie.setMinAge(video.getAgeRestriction());
      return movie;
   }
}
