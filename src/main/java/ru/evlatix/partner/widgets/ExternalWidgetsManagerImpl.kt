/*
 * Sends one gallery's widgets to the content provider at ExternalWidgetsContract's authority URI,
 * working on the IO dispatcher. postPartnerWidgets acquires a provider client and turns each
 * widget into a ContentValues row through mapToValues and toBundleName. It packs the rows into one
 * Bundle list and calls the provider method "post_partner_widgets". The Boolean only reports
 * whether a client was obtained and the call threw nothing.
 */
package ru.evlatix.partner.widgets

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import kotlinx.coroutines.withContext
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.partner.widgets.enums.ExternalWidgetType
import ru.evlatix.partner.widgets.models.ExternalWidget

internal class ExternalWidgetsManagerImpl(
    private val context: Context,
    private val coroutineDispatchers: CoroutineDispatchers
) : ExternalWidgetsManager {

    private val logger = Logger.get("ExternalWidgetsManagerImpl")

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun postPartnerWidgets(
        galleryId: String,
        widgets: List<ExternalWidget>
    ): Boolean = withContext(coroutineDispatchers.io) {
        logger.debug { "postPartnerWidgets(): galleryId = $galleryId, widgets.size = ${widgets.size}" }

        // Any exception while acquiring becomes null, so a missing provider and a failed lookup
        // both lead to the false return below.
        val client = runCatching {
            context.contentResolver.acquireUnstableContentProviderClient(
                ExternalWidgetsContract.getAUTHORITY_URI()
            )
        }.getOrNull()

        if (client == null) {
            logger.debug { "postPartnerWidgets(): client == null" }
            return@withContext false
        }

        // use closes the client when the block ends, whether the call succeeded or threw.
        client.use {
            val values = Bundle().apply {
                putParcelableArrayList(
                    "widgets",
                    ArrayList<ContentValues>(widgets.size).apply {
                        widgets.forEach { widget -> add(mapToValues(widget, galleryId)) }
                    }
                )
            }
            // The returned Bundle, even null, is ignored, so success means only that call did not
            // throw.
            runCatching {
                it.call("post_partner_widgets", null, values)
            }.fold(
                onSuccess = { _: Bundle? ->
                    logger.debug { "postPartnerWidgets(): ${widgets.size} widgets actualized." }
                    true
                },
                onFailure = { exception: Throwable ->
                    logger.error(exception) { "postPartnerWidgets(): error during widgets posting" }
                    false
                }
            )
        }
    }

    /**
     * Each row carries galleryId under "id_gallery" and widget.id under both "id" and "id_widget";
     * the other keys copy widget fields unchanged.
     */
    private fun mapToValues(widget: ExternalWidget, galleryId: String): ContentValues {
        logger.debug { "ExternalWidget.mapToValues(): galleryId = $galleryId, id = ${widget.id}" }

        return ContentValues().apply {
            put("id_gallery", galleryId)
            put("id", widget.id)
            put("id_widget", widget.id)
            put("type", widget.type.toBundleName())
            put("title", widget.title)
            put("subtitle", widget.subtitle)
            put("deep_link", widget.deeplink)
            put("image_model_url", widget.imageModelUrl)
            put("backdrop_image_model_url", widget.backdropImageModelUrl)
            put("backdrop_logo_image_model_url", widget.backdropLogoImageModelUrl)
            put("backdrop_logo_text", widget.backdropLogoText)
            put("backdrop_title", widget.backdropTitle)
            put("backdrop_description_text", widget.backdropDescriptionText)
            put("backdrop_preroll_url", widget.backdropPrerollUrl)
        }
    }

    /**
     * The when must cover every enum value, so a new ExternalWidgetType fails to compile until it
     * is given a name here.
     */
    private fun ExternalWidgetType.toBundleName(): String {
        return when (this) {
            ExternalWidgetType.POSTER -> "poster_type"
            ExternalWidgetType.SQUARE_SMALL -> "square_small_type"
            ExternalWidgetType.WIDE_MEDIUM -> "wide_medium_type"
        }
    }
}
