/*
 * Read-only view of one card's content attributes; only getContentId is declared non-null, so
 * every other getter may return null and callers must handle absent values.
 */
package ru.evlatix.partner.cards.api.models;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** BaseCard
 *
 * Base card content model.
 */
public interface BaseCard {
   @Nullable
   Integer getAgeLimit();

   @Nullable
   String getBackdropImageUrl();

   @Nullable
   String getDeepLink();

   @Nullable
   String getContentType();

   @Nullable
   Long getDataChange();

   @Nullable
   String getImageUrl();

   @Nullable
   Long getDuration();

   @NotNull
   String getContentId();

   @Nullable
   String getTitle();

   @Nullable
   List<String> getLabels();

   @Nullable
   Long getTimeMark();
}
