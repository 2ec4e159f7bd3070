/*
 * Contract for sending partner content through three entry points, each taking an Android Context
 * and its payload and producing a PartnerResponse.
 */
package ru.evlatix.partner.cards.api;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.evlatix.partner.cards.api.models.Card;
import ru.evlatix.partner.cards.api.models.Gallery;
import ru.evlatix.partner.cards.api.models.PartnerResponse;

/** PartnerCardsManager
 *
 * Posts partner cards, galleries and tokens.
 */
public interface PartnerCardsManager {
   /**
    * The trailing Continuation makes each method a Kotlin suspending call, so the returned Object
    * is either the PartnerResponse or the coroutine suspension marker.
    */
   @Nullable
   Object postPartnerGalleries(@NotNull Context context, @NotNull List<Gallery> galleries, @NotNull Continuation<? super PartnerResponse> continuation);

   @Nullable
   Object postPartnerToken(@NotNull Context context, @NotNull String token, @NotNull Continuation<? super PartnerResponse> continuation);

   @Nullable
   Object postPartnerCards(@NotNull Context context, @NotNull List<Card> cards, @NotNull Continuation<? super PartnerResponse> continuation);
}
