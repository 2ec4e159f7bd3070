package ru.evlatix.partner.widgets.models

import ru.evlatix.partner.widgets.enums.ExternalWidgetType

/**
 * Модель данных, описывающая, что отображается на внешнем виджете
 * @param id идентификатор виджета
 * @param type тип виджета
 * @param title название контента
 * @param subtitle вводный текст
 * @param deeplink диплинк, открываемый по виджету
 * @param imageModelUrl изображение для превью карточки
 * @param backdropTitle заголовок подложки при запуске канала
 * @param backdropLogoText текст для логотипа на подложке при запуске канала
 * @param backdropLogoImageModelUrl логотип канала для отображения на подложки
 * @param backdropDescriptionText описание загруженного канала на подложке
 */
data class ExternalWidget(
    val id: String,
    val type: ExternalWidgetType,
    val title: String? = null,
    val subtitle: String? = null,
    val deeplink: String,
    val imageModelUrl: String,
    val backdropTitle: String? = null,
    val backdropLogoText: String? = null,
    val backdropLogoImageModelUrl: String? = null,
    val backdropDescriptionText: String? = null,
    val backdropImageModelUrl: String? = null,
    val backdropPrerollUrl: String? = null
)
