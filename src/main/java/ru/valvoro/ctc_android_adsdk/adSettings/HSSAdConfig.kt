package ru.valvoro.ctc_android_adsdk.adSettings

/**
 * интерфейс настроечного класса рекламного блока
 */
interface HSSAdConfig {
    /**
     * значения, подставляемые в скобки
     */
    val valuesForBrackets: Map<String, String>?

    /**
     * значения, подставляемые в мусташи
     */
    val valuesForMustaches: Map<String, String>?


    /**
     * лямбда, возвращающая дополнительные параметры запроса
     */
    val customQueryParams: () -> Map<String, String>
}
