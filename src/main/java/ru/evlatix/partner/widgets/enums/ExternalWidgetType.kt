/*
 * A closed set of three layouts, with no data attached to them.
 */
package ru.evlatix.partner.widgets.enums

/**
 * Layout of a partner widget on the launcher's screen.
 */
enum class ExternalWidgetType {
    POSTER,
    SQUARE_SMALL,
    WIDE_MEDIUM,
}
