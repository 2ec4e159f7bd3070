/*
 * Collapses a list of linear creatives into at most one element by folding every later creative
 * into the first through plusAssign, which changes that first object in place. An empty input
 * yields an empty list.
 */
package ru.valvoro.extensions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.models.Creative;

public final class CollectionsExtKt {
   // Merges all linear creatives into the first one and returns it as a single-element list.
   @NotNull
   public static final List<Creative.Linear> mapToSingleCreativeList(@NotNull List<Creative.Linear> list) {
      // Copying the list lets the first element be removed without touching the caller's list, but
      // the elements are the same objects, so the caller's first creative is the one that absorbs
      // the others.
      List<Creative.Linear> remaining = new ArrayList<>(list);
      if (!list.isEmpty()) {
         Creative.Linear first = CollectionsKt.firstOrNull(remaining);
         if (first == null) {
            return CollectionsKt.emptyList();
         } else {
            remaining.remove(first);
            Iterator<Creative.Linear> iterator = remaining.iterator();

            // Merging runs in list order, so for [A, B, C] A absorbs B and then C, and the result
            // is [A].
            while(iterator.hasNext()) {
               first.plusAssign(iterator.next());
            }

            List<Creative.Linear> result = new ArrayList<>(1);
            result.add(first);
            return result;
         }
      }

      return CollectionsKt.emptyList();
   }
}
