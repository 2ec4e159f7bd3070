/*
 * Keeps three composable lambdas for the catalog filter chips in static fields, so each is built
 * once and reused instead of being recreated on every recomposition. Two of them draw fixed vector
 * icons for sort and for the filter menu. The third picks a chip icon from a genre and falls back
 * to an any-genre icon when the genre is null. The getters at the end always return these same
 * shared instances.
 */
package ru.obsavel.android.tv.ui.filter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.kino.Genre;
import ru.obsavel.android.tv.R;

public final class ComposableSingletons$CatalogFiltersUiKt {
   @NotNull
   public static final ComposableSingletons$CatalogFiltersUiKt INSTANCE = new ComposableSingletons$CatalogFiltersUiKt();
   @NotNull
   public static Function2<Composer, Integer, Unit> _lambda$_874598756 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(-874598756, false, new Function2<Composer, Integer, Unit>() {
      public final Unit invoke(Composer $composer, Integer $changed) {
         // The body runs unless the low two bits of the change flags equal 2. In that case the
         // composer may decide nothing changed and skip the call. A skipped body must still close
         // its group through skipToGroupEnd.
         if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // Trace events are recorded only while a trace is in progress, and each start call is
            // paired with the end call below.
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-874598756, $changed, -1, "ru.obsavel.android.tv.ui.filter.ComposableSingletons$CatalogFiltersUiKt.lambda$-874598756.<anonymous> (CatalogFiltersUi.kt:145)");
            }

            CatalogFiltersUiKt.ChipVectorIcon(R.drawable.ic_sort, $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            // Keeps the composer's group structure balanced when the icon call is skipped.
            $composer.skipToGroupEnd();
         }
         return Unit.INSTANCE;
      }
   });
   /**
    * Same shape as the sort lambda, but draws the filter-menu icon.
    */
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda$2139740900 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(2139740900, false, new Function2<Composer, Integer, Unit>() {
      public final Unit invoke(Composer $composer, Integer $changed) {
         if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(2139740900, $changed, -1, "ru.obsavel.android.tv.ui.filter.ComposableSingletons$CatalogFiltersUiKt.lambda$2139740900.<anonymous> (CatalogFiltersUi.kt:169)");
            }

            CatalogFiltersUiKt.ChipVectorIcon(R.drawable.ic_filter_menu, $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            $composer.skipToGroupEnd();
         }
         return Unit.INSTANCE;
      }
   });
   @NotNull
   public static Function3<Genre, Composer, Integer, Unit> lambda$1476532842 = (Function3<Genre, Composer, Integer, Unit>) (Function3) new ComposableLambdaImpl(1476532842, false, new Function3<Genre, Composer, Integer, Unit>() {
      // Unlike the other two lambdas, this body has no skip check, so it runs on every invocation
      // with the given genre.
      public final Unit invoke(Genre genre, Composer $composer, Integer $changed) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1476532842, $changed, -1, "ru.obsavel.android.tv.ui.filter.ComposableSingletons$CatalogFiltersUiKt.lambda$1476532842.<anonymous> (CatalogFiltersUi.kt:248)");
         }

         // No genre selected: show the generic "any genre" icon
         if (genre == null) {
            // Each branch sits in its own replace group with a distinct key. Switching between
            // null and a real genre therefore swaps the content instead of updating it in place.
            $composer.startReplaceGroup(-1665082245);
            CatalogFiltersUiKt.ChipVectorIcon(R.drawable.ic_filter_anygenre, $composer, 6);
            $composer.endReplaceGroup();
         } else {
            $composer.startReplaceGroup(-1664953037);
            CatalogFiltersUiKt.ChipNetworkIcon(genre.image, $composer, 0);
            $composer.endReplaceGroup();
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      }
   });

   /**
    * Returns the shared static lambda, so repeated calls always yield the same instance.
    */
   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda$_874598756$tv_googletvRelease() {
      return _lambda$_874598756;
   }

   @NotNull
   public final Function3<Genre, Composer, Integer, Unit> getLambda$1476532842$tv_googletvRelease() {
      return lambda$1476532842;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda$2139740900$tv_googletvRelease() {
      return lambda$2139740900;
   }
}
