/*
 * Turns API-level inputs into the request models that the JSON mappers serialize: a token becomes
 * a token request, and galleries with their cards are copied field by field into nested gallery
 * and card models. Both builders wrap their payload in a single-element contents list whose entry
 * is keyed by deviceId.
 */
package ru.evlatix.partner.cards.impl.mappers;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsJVMKt;
import kotlin.collections.CollectionsKt__IterablesKt;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.partner.cards.api.models.Gallery;
import ru.evlatix.partner.cards.impl.models.PartnerCardsPostRequestModel;
import ru.evlatix.partner.cards.impl.models.PartnerTokenPostRequestModel;

public final class CardMappersKt {
   @NotNull
   public static final PartnerTokenPostRequestModel toPartnerTokenPostModel(@NotNull String token, @NotNull String channel, @NotNull String contentType, @NotNull String provider, @NotNull String deviceId) {
      // deviceId is used twice, as the content id of the only entry and again inside the token
      // data next to provider and token.
      return new PartnerTokenPostRequestModel(channel, provider, contentType,
            CollectionsKt__CollectionsJVMKt.listOf(new PartnerTokenPostRequestModel.TokenContentModel(deviceId,
                  new PartnerTokenPostRequestModel.TokenContentModel.TokenDataModel(deviceId, provider, token))));
   }

   @NotNull
   public static final PartnerCardsPostRequestModel toPartnerCardsPostModel(@NotNull List<Gallery> galleries, @NotNull String channel, @NotNull String contentType, @NotNull String provider, @NotNull String deviceId) {
      // Pre-sizes to the list size when galleries is a Collection, otherwise to 10; galleries of
      // any length, including empty, are copied in order.
      ArrayList<PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel> galleryModels = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(galleries, 10));

      for (Gallery gallery : galleries) {
         String id = gallery.id;
         Iterable<Gallery.Card> cards = gallery.cards;
         ArrayList<PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel.CardModel> cardModels = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(cards, 10));

         for (Gallery.Card card : cards) {
            // Each card field is copied as is, so nulls stay null and are dropped later by the
            // card JSON mapper.
            cardModels.add(new PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel.CardModel(card.contentId,
                  card.contentType, card.title, card.deepLink, card.imageUrl, card.backdropImageUrl, card.labels,
                  card.timeMark, card.duration, card.ageLimit, card.dataChange));
         }

         galleryModels.add(new PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel(id, cardModels));
      }

      PartnerCardsPostRequestModel.ContentModel.DataModel data = new PartnerCardsPostRequestModel.ContentModel.DataModel(deviceId, provider, galleryModels);
      // The request always carries exactly one content entry, whose data holds every gallery.
      List<PartnerCardsPostRequestModel.ContentModel> contents = CollectionsKt__CollectionsJVMKt.listOf(new PartnerCardsPostRequestModel.ContentModel(deviceId, data));
      return new PartnerCardsPostRequestModel(channel, provider, contentType, contents);
   }
}
