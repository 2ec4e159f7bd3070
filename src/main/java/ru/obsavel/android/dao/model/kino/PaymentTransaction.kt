/*
 * PaymentTransaction is a Gson model for a payment order (order id, iframe URL, access token) plus
 * two enums that describe how a purchase is made. Each Type pairs an optional Ktor request hook,
 * which adds a demand_type or type query parameter only when it is not already set, with a
 * predicate that checks from a movie and a user whether access is already held. isSubsType sorts
 * the Type constants into subscription kinds and the rest.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter

class PaymentTransaction {

    /**
     * Gson matches these fields by the JSON key in the annotation, so the Kotlin names can change
     * without breaking parsing but the keys cannot.
     */
    @SerializedName("order_id")
    var id: String? = null

    @SerializedName("iframe_url")
    var redirectUrl: String? = null

    @SerializedName("access_token")
    var accessToken: String? = null

    enum class Method {
        sms, card, inapp, hms, card_oneclick
    }

    /**
     * requestModify defaults to null and NO_TYPE passes none, so callers must handle a missing
     * hook; haveAssess has no default and every constant must supply one.
     */
    enum class Type(
        val requestModify: (HttpRequestBuilder.() -> Unit)? = null,
        val haveAssess: (movie: MovieDetail?, user: User?) -> Boolean) {

        //объект-заглушка
        NO_TYPE(haveAssess = { _, _ -> false }),
        one_item_rent(
            {
                // Ktor's parameter appends rather than replaces, so without this check a
                // demand_type already on the URL would be sent twice.
                if (!url.parameters.contains("demand_type"))
                    parameter("demand_type", "tvod")
            },
            { movie, _ ->
                movie?.purchase?.access == true
            },
        ),
        /**
         * Rent sends tvod and buy sends est, but both predicates read the same purchase.access
         * flag, so haveAssess cannot tell a rental from a purchase.
         */
        one_item_buy(
            {
                if (!url.parameters.contains("demand_type"))
                    parameter("demand_type", "est")
            },
            { movie, _ ->
                movie?.purchase?.access == true
            },
        ),
        /**
         * A trial type sends the same "type" value as its full subscription and checks the same
         * access flag, so trial_7 and obsavel differ only by enum name.
         */
        obsavel(
            { if (!url.parameters.contains("type")) parameter("type", "obsavel") },
            { _, user ->
                user?.obsavel?.isActive == true
            },
        ),
        trial_7(
            { if (!url.parameters.contains("type")) parameter("type", "obsavel") },
            { _, user ->
                user?.obsavel?.isActive == true
            },
        ),
        amediateka(
            { if (!url.parameters.contains("type")) parameter("type", "amediateka") },
            { _, user ->
                user?.amediateka?.isActive == true
            },
        ),
        amediateka_trial_7(
            { if (!url.parameters.contains("type")) parameter("type", "amediateka") },
            { _, user ->
                user?.amediateka?.isActive == true
            },
        ),
        /**
         * Bundle access needs both the amediateka and obsavel subscriptions to be active, not
         * either one.
         */
        amediateka_bundle(
            { if (!url.parameters.contains("type")) parameter("type", "amediateka_bundle") },
            { _, user ->
                user?.amediateka?.isActive == true && user.obsavel?.isActive == true
            },
        ),
        amediateka_bundle_trial_7(
            { if (!url.parameters.contains("type")) parameter("type", "amediateka_bundle") },
            { _, user ->
                user?.amediateka?.isActive == true && user.obsavel?.isActive == true
            },
        ),
        pkvs(
            { if (!url.parameters.contains("type")) parameter("type", "pkvs") },
            { _, user ->
                user?.pkvs?.isActive == true
            },
        ),
        /**
         * As with the other trial pairs, pkvs_trial sends the same type value and checks the same
         * flag as pkvs.
         */
        pkvs_trial(
            { if (!url.parameters.contains("type")) parameter("type", "pkvs") },
            { _, user ->
                user?.pkvs?.isActive == true
            },
        ),
        channelone(
            { if (!url.parameters.contains("type")) parameter("type", "channelone") },
            { _, user ->
                user?.channelone?.isActive == true
            },
        ),
        channelone_trial(
            { if (!url.parameters.contains("type")) parameter("type", "channelone") },
            { _, user ->
                user?.channelone?.isActive == true
            },
        )
    }

    companion object {
        /**
         * The result is true for the ten constants that send a type parameter and false for
         * NO_TYPE, one_item_rent and one_item_buy; for example pkvs_trial gives true and
         * one_item_buy gives false. A new subscription constant returns false until it is added
         * here.
         */
        fun isSubsType(type: Type): Boolean {
            return type == Type.obsavel
                    || type == Type.trial_7
                    || type == Type.amediateka
                    || type == Type.amediateka_trial_7
                    || type == Type.amediateka_bundle
                    || type == Type.amediateka_bundle_trial_7
                    || type == Type.pkvs
                    || type == Type.pkvs_trial
                    || type == Type.channelone
                    || type == Type.channelone_trial
        }
    }
}
