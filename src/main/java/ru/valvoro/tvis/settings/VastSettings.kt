package ru.valvoro.tvis.settings

import android.view.ViewGroup
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.FileType

/**
 * Settings for VAST ad playback. Nullable members are optional hooks; fileTypes and inlineView
 * must always be supplied.
 */
interface VastSettings {
    /**
     * Listener for VAST processing events; null means no processing callbacks are delivered.
     */
    val vastProcessingListener: VastProcessingListener?
    /**
     * обработчик трекинга оверлея VastView
     */
    val vastTrackingListener: VastViewOverlayTrackingListener?

    /**
     * лямбда, которая исполняется при обработке ссылки, которую отдает VastView
     */
    val showUrlHandler: ((String) -> Unit)?

    /**
     * Предпочтительные форматы видеороликов
     */
    val fileTypes: Array<FileType>

    /**
     * лямбда, возвращающая view для показа рекламы
     */
    val inlineView: () -> ViewGroup

    /**
     * Конфигуратор vastViewOverlay через внешний класс
     */
    val vastViewOverlayProducer: (() -> VastViewOverlay)?

    /**
     * Конфигуратор оверлея загрузки рекламы
     */
    val adLoadingOverlayProducer: (() -> AdLoadingOverlay)?

}
