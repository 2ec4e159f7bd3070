/*
 * Serializes the partner request models into org.json objects, following the same nesting the
 * models use: request, contents, data, galleries and cards for card posts, and request, contents
 * and token data for token posts. Each level has its own converter that calls the one below it,
 * and every converter catches JSONException, prints the stack trace and returns an empty
 * JSONObject, so a failure blanks only that level instead of aborting the whole request. The key
 * constants hold the JSON field names, and the converters write the same names as literals.
 */
package ru.evlatix.partner.cards.impl.mappers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.evlatix.partner.cards.impl.models.PartnerCardsPostRequestModel;
import ru.evlatix.partner.cards.impl.models.PartnerTokenPostRequestModel;

public final class PartnerCardsPostModelMappersKt {
   @NotNull
   public static final String KEY_CHANNEL = "channel";
   @NotNull
   public static final String KEY_PROVIDER = "provider";
   /**
    * content_type serves both as the request-wide type and as each card's own type.
    */
   @NotNull
   public static final String KEY_CONTENT_TYPE = "content_type";
   @NotNull
   public static final String KEY_CONTENTS = "contents";
   @NotNull
   public static final String KEY_CONTENT_ID = "content_id";
   @NotNull
   public static final String KEY_DATA = "data";
   @NotNull
   public static final String KEY_DEVICE_ID = "deviceId";
   @NotNull
   public static final String KEY_PACKAGE_NAME = "packageName";
   @NotNull
   public static final String KEY_GALLERIES = "galleries";
   /**
    * Gallery and card ids share the key "id"; they do not collide because they are written into
    * different objects.
    */
   @NotNull
   public static final String KEY_GALLERY_ID = "id";
   @NotNull
   public static final String KEY_GALLERY_CARDS = "cards";
   @NotNull
   public static final String KEY_CARD_CONTENT_ID = "id";
   @NotNull
   public static final String KEY_CARD_CONTENT_TYPE = "content_type";
   @NotNull
   public static final String KEY_CARD_TITLE = "title";
   @NotNull
   public static final String KEY_CARD_DEEPLINK = "deep_link";
   @NotNull
   public static final String KEY_CARD_IMAGE = "image_url";
   @NotNull
   public static final String KEY_CARD_BACKDROP = "backdrop_image_url";
   @NotNull
   public static final String KEY_CARD_LABELS = "labels";
   @NotNull
   public static final String KEY_CARD_TIME_MARK = "time_mark";
   @NotNull
   public static final String KEY_CARD_DURATION = "duration";
   @NotNull
   public static final String KEY_CARD_AGE_LIMIT = "age_limit";
   @NotNull
   public static final String KEY_CARD_DATE_CHANGE = "date_change";
   @NotNull
   public static final String KEY_TOKEN = "token";

   /**
    * Writes id unconditionally and each other field only when non-null, so absent values are
    * omitted rather than written as null. Example: a card with contentId "c1" and only duration 90
    * set becomes {"id":"c1","duration":90}.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel.CardModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("id", model.contentId);
         String contentType = model.contentType;
         if (contentType != null) {
            object.put("content_type", contentType);
         }

         String title = model.title;
         if (title != null) {
            object.put("title", title);
         }

         String deepLink = model.deepLink;
         if (deepLink != null) {
            object.put("deep_link", deepLink);
         }

         String imageUrl = model.imageUrl;
         if (imageUrl != null) {
            object.put("image_url", imageUrl);
         }

         String backdropImageUrl = model.backdropImageUrl;
         if (backdropImageUrl != null) {
            object.put("backdrop_image_url", backdropImageUrl);
         }

         // Labels keep their list order; an empty list still produces an empty array, while a null
         // list omits the key.
         if (model.labels != null) {
            JSONArray labels = new JSONArray();

            for (String label : model.labels) {
               labels.put(label);
            }

            object.put("labels", labels);
         }

         // Numeric fields are read through Number so the boxed values are unwrapped; ageLimit is
         // narrowed to int, and the others are written as long.
         Number timeMark = model.timeMark;
         if (timeMark != null) {
            object.put("time_mark", timeMark.longValue());
         }

         Number duration = model.duration;
         if (duration != null) {
            object.put("duration", duration.longValue());
         }

         Number ageLimit = model.ageLimit;
         if (ageLimit != null) {
            object.put("age_limit", ageLimit.intValue());
         }

         Number dataChange = model.dataChange;
         if (dataChange != null) {
            object.put("date_change", dataChange.longValue());
         }

         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Produces the data object, with deviceId, packageName and a galleries array built by the
    * gallery converter in list order.
    */
   @NotNull
   public static final JSONObject toJsonArray(@NotNull PartnerCardsPostRequestModel.ContentModel.DataModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("deviceId", model.deviceId);
         object.put("packageName", model.packageName);
         JSONArray galleries = new JSONArray();

         for (PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel gallery : model.galleries) {
            galleries.put(toJson(gallery));
         }

         object.put("galleries", galleries);
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Entry point for card posts; its contents array is filled by the content converter, which in
    * turn reaches galleries and cards. Example: one gallery "g" holding one card "c1" yields
    * contents[0].data.galleries[0] = {"id":"g","cards":[{"id":"c1"}]}.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerCardsPostRequestModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("channel", model.channel);
         object.put("provider", model.provider);
         object.put("content_type", model.contentType);
         JSONArray contents = new JSONArray();

         for (PartnerCardsPostRequestModel.ContentModel content : model.contents) {
            contents.put(toJson(content));
         }

         object.put("contents", contents);
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Pairs the content id with the nested data object; if the data conversion fails, data is
    * written as an empty object while content_id is kept.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerCardsPostRequestModel.ContentModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("content_id", model.contentId);
         object.put("data", toJsonArray(model.data));
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Builds one gallery object; a card whose conversion fails appears as {} in the cards array
    * rather than being dropped.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("id", model.id);
         JSONArray cards = new JSONArray();

         for (PartnerCardsPostRequestModel.ContentModel.DataModel.GalleryModel.CardModel card : model.cards) {
            cards.put(toJson(card));
         }

         object.put("cards", cards);
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Entry point for token posts, with the same top-level fields as the card request but with
    * token content entries.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerTokenPostRequestModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("channel", model.channel);
         object.put("provider", model.provider);
         object.put("content_type", model.contentType);
         JSONArray contents = new JSONArray();

         for (PartnerTokenPostRequestModel.TokenContentModel content : model.contents) {
            contents.put(toJson(content));
         }

         object.put("contents", contents);
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Nests the token data object under data next to the content id.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerTokenPostRequestModel.TokenContentModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("content_id", model.contentId);
         object.put("data", toJson(model.data));
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   /**
    * Innermost token level; all three fields are written without null checks.
    */
   @NotNull
   public static final JSONObject toJson(@NotNull PartnerTokenPostRequestModel.TokenContentModel.TokenDataModel model) {
      try {
         JSONObject object = new JSONObject();
         object.put("deviceId", model.deviceId);
         object.put("packageName", model.packageName);
         object.put("token", model.token);
         return object;
      } catch (JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }
}
