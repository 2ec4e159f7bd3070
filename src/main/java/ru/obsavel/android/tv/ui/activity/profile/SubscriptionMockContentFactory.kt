/*
 * Builds a fixed set of five demo subscription cards and the matching actions without any network
 * or storage. Each card goes through mockCard, which fills the presentation from the card id. Each
 * card also carries a Subs object made by mockSubs. Every call creates new objects, so results
 * from two calls are equal but not the same instances.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.kino.Subs
import ru.obsavel.android.tv.R

object SubscriptionMockContentFactory {
    /**
     * Demo data for the subscription list.
     */
    fun createCards(): List<SubscriptionCardUi> {
        // The set covers each case: an error state, two ordinary autobilled cards, an unmanaged
        // promo-code card, and an inactive card with a 7-day trial. The price on a card can differ
        // from the price in its Subs, such as 359 against 349 for id 2.
        return listOf(
            mockCard(
                id = 1L,
                titleRes = R.string.account_subs_channelone,
                subsState = SubsState.SberError(mockSubs("channelone", 99, "20.04.2026")),
                price = 30,
                endDate = "20.04.2026"
            ),
            mockCard(
                id = 2L,
                titleRes = R.string.account_subs_obsavel,
                subsState = SubsState.ActiveAutobill(mockSubs("obsavel", 349, "01.05.2026")),
                price = 359,
                endDate = "01.05.2026"
            ),
            mockCard(
                id = 3L,
                titleRes = R.string.account_subs_amediateka,
                subsState = SubsState.ActiveAutobill(mockSubs("amediateka", 599, "31.12.2026")),
                price = 599,
                endDate = "31.12.2026",
                payMethod = "promo_code",
                isManaged = false
            ),
            mockCard(
                id = 4L,
                titleRes = R.string.account_subs_amediateka_bundle,
                subsState = SubsState.ActiveAutobill(mockSubs("amediateka_bundle", 749, "31.12.2026")),
                price = 749,
                endDate = "31.12.2026"
            ),
            mockCard(
                id = 5L,
                titleRes = R.string.account_subs_pkvs,
                subsState = SubsState.NotActive(mockSubs("pkvs", 199, "")),
                price = 15,
                endDate = "",
                trialAvailable = true,
                trialDays = 7
            )
        )
    }

    /**
     * Callers supply every field except presentation, which is always taken from
     * SubscriptionPresentationFactory.INSTANCE.create for the same id. This keeps a card's
     * presentation tied to its id.
     */
    fun mockCard(
        id: Long,
        titleRes: Int,
        subsState: SubsState,
        price: Int,
        endDate: String,
        trialAvailable: Boolean = false,
        trialDays: Int = 0,
        payMethod: String? = null,
        isManaged: Boolean = true
    ): SubscriptionCardUi {
        return SubscriptionCardUi(
            id = id,
            titleRes = titleRes,
            subsState = subsState,
            price = price,
            endDate = endDate,
            presentation = SubscriptionPresentationFactory.INSTANCE.create(id),
            trialAvailable = trialAvailable,
            trialDays = trialDays,
            payMethod = payMethod,
            isManaged = isManaged
        )
    }

    /**
     * Calls createCards again rather than reusing earlier cards. Each action keeps only the id,
     * state and title, so actions line up with cards by id.
     */
    fun createActions(): List<SubsAction> = createCards().map { card ->
        SubsAction(card.id, card.subsState, card.titleRes)
    }

    /**
     * The Subs built here holds only name, price, endTime and payMethod; any other fields keep
     * whatever Subs() sets.
     */
    fun mockSubs(name: String, price: Int, endDate: String): Subs {
        return Subs().apply {
            this.name = name
            this.price = price
            // Only emptiness of the date string matters: any non-empty date gives endTime 1000 (one
            // second), an empty one gives 0, so the text is never parsed.
            this.endTime = if (endDate.isNotEmpty()) 1000L else 0L
            // payMethod is written by reflection on the declared field and is always "card". The
            // payMethod argument given to mockCard, such as "promo_code" for id 3, is kept only on
            // the card and never reaches the Subs.
            val field = Subs::class.java.getDeclaredField("payMethod")
            field.isAccessible = true
            field.set(this, "card")
        }
    }
}
