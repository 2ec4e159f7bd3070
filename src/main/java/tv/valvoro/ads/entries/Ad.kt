/*
 * Ad describes an ad request in one of three sealed forms (Vast, Yandex and Nsk), alongside a
 * sealed Position with three singleton placements. Each form only holds read-only properties, and
 * each has a nested Builder. The Builder takes the required values in its constructor, gathers
 * optional ones through chained setters that return the same builder, and copies everything into a
 * new instance on build(). Because both hierarchies are sealed, a when over Ad or Position can be
 * exhaustive without an else branch.
 */
package tv.valvoro.ads.entries

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings

/**
 * Класс рекламы. [Vast], [Yandex], [Nsk]
 */
sealed class Ad {

    /**
     * Реклама VAST
     * @property vastUrl обязательный. Ссылка на прекрол
     * @property vastWrapperLimit Ограничение по количеству вложенных вастов.
     * @property isUseMultiVast Использовать multi vast
     * @property userAgent user-agent, по умолчанию пустая строка
     * @property allowedAdvertDomains White list для URL на которые может перейти пользователь из прекрола
     * @property onURLClick Обработчик нажатия на ссылку из прекрола
     * @property adConfirmation Обработчик подтверждения рекламы
     * @property creativeQuality Ограничение качества креативов
     */
    class Vast(
        val vastUrl: String,
        val vastWrapperLimit: Int? = null,
        val isSoftwareRender: Boolean = false,
        val isUseMultiVast: Boolean = false,
        val isMidrollSkippable: Boolean = true,
        val isAdGoToWarningEnabled: Boolean = true,
        val userAgent: String = "",
        val allowedAdvertDomains: List<String> = emptyList(),
        val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
        val onURLClick: (String) -> Unit = {},
        val adConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
        val creativeQuality: CreativeQuality = CreativeQuality(),
        val googleAdId: String?,
        val ruid: String?
    ) : Ad() {

        // The mutable state lives here until build(). Every setter writes a private var and
        // returns this, so a chain and any other holder of the same builder see the same values.
        // The last call to a setter wins, and no setter checks its argument.
        class Builder(private val vastUrl: String) {

            /**
             * Stays null unless setVastWrapperNestingLimit is called. Zero or negative limits are
             * accepted and reach Vast unchanged.
             */
            private var vastWrapperLimit: Int? = null
            private var isSoftwareRender: Boolean = false
            private var isUseMultiVast: Boolean = false
            private var isMidrollSkippable: Boolean = true
            private var isAdGoToWarningEnabled: Boolean = true
            private var userAgent: String = ""
            /**
             * The list passed to setAllowedAdvertDomains is stored as given, not copied. If a
             * caller keeps a mutable list and changes it later, the change shows through in every
             * Vast built from it.
             */
            private var allowedAdvertDomains: List<String> = emptyList()
            private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null
            private var onURLClick: (String) -> Unit = {}
            /**
             * The handler's single argument is itself a callback that takes a Boolean. Null means
             * no handler was set.
             */
            private var adConfirmation: (((Boolean) -> Unit) -> Unit)? = null
            private var creativeQuality: CreativeQuality = CreativeQuality()

            /**
             * Vast gives googleAdId and ruid no default, so the builder starts them at null and
             * build() passes null when their setters were never called. The setters take a
             * non-null String, so once set, a value cannot be cleared back to null through this
             * builder.
             */
            private var googleAdId: String? = null
            private var ruid: String? = null

            /**
             * The name differs from the field: this call fills vastWrapperLimit.
             */
            fun setVastWrapperNestingLimit(limit: Int): Builder {
                vastWrapperLimit = limit
                return this
            }

            fun setUserAgent(userAgent: String): Builder {
                this.userAgent = userAgent
                return this
            }

            fun setAllowedAdvertDomains(allowedAdvertDomains: List<String>): Builder {
                this.allowedAdvertDomains = allowedAdvertDomains
                return this
            }

            /**
             * Replaces the default handler, which ignores the URL.
             */
            fun setUrlClickHandler(onURLClick: (String) -> Unit): Builder {
                this.onURLClick = onURLClick
                return this
            }

            fun setAdConfirmation(adConfirmation: ((Boolean) -> Unit) -> Unit): Builder {
                this.adConfirmation = adConfirmation
                return this
            }

            /**
             * Использовать multi vast
             */
            fun setIsUseMultiVast(isUseMultiVast: Boolean): Builder {
                this.isUseMultiVast = isUseMultiVast
                return this
            }

            /**
             * Предупреждение при переходе по ссылке
             */
            fun setIsAdGoToWarningEnabled(isAdGoToWarningEnabled: Boolean): Builder {
                this.isAdGoToWarningEnabled = isAdGoToWarningEnabled
                return this
            }

            /**
             * Возможность пропустить рекламу
             */
            fun setIsAdSkippable(isMidrollSkippable: Boolean): Builder {
                // This setter writes isMidrollSkippable, which defaults to true.
                this.isMidrollSkippable = isMidrollSkippable
                return this
            }

            /**
             * Использовать рендер из CPU
             */
            fun setIsSoftwareRender(isSoftwareRender: Boolean): Builder {
                this.isSoftwareRender = isSoftwareRender
                return this
            }

            /**
             * Ограничение максимального качества креатива
             * @param maxCreativeQuality Битрейт креатива, кбит/с
             * @param maxCreativeWidth Ширина креатива
             * @param maxCreativeHeight Высота креатива
             */
            fun setMaxCreativeQuality(
                maxCreativeQuality: Int? = null,
                maxCreativeWidth: Int? = null,
                maxCreativeHeight: Int? = null
            ): Builder {
                // Each call builds a whole new CreativeQuality from its three arguments, and any
                // argument left out becomes null. For example, calling
                // setMaxCreativeQuality(maxCreativeWidth = 1280) and then
                // setMaxCreativeQuality(maxCreativeQuality = 2000) ends with width = null, height
                // = null and bitrate = 2000. Note that maxCreativeQuality is the parameter that
                // lands in bitrate.
                creativeQuality = CreativeQuality(
                    width = maxCreativeWidth,
                    height = maxCreativeHeight,
                    bitrate = maxCreativeQuality,
                )
                return this
            }

            /**
             * Добавить overlay
             * @param vastViewOverlayProducer Лямбда, создающая overlay
             */
            fun setOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay): Builder {
                // The producer is stored, not called. Vast holds the lambda, so any overlay is
                // created only when something invokes it.
                this.vastViewOverlayProducer = vastViewOverlayProducer
                return this
            }

            /**
             * Рекламный идентификатор Google
             */
            fun setGoogleAdId(googleAdId: String): Builder {
                this.googleAdId = googleAdId
                return this
            }

            /**
             * Установка Ruid
             */
            fun setRuid(ruid: String): Builder {
                this.ruid = ruid
                return this
            }

            /**
             * build() snapshots the current builder values into a new Vast on every call. Calling
             * it twice gives two separate instances, and setters called after build() do not
             * affect instances already built.
             */
            fun build() = Vast(
                vastUrl = vastUrl,
                vastWrapperLimit = vastWrapperLimit,
                isSoftwareRender = isSoftwareRender,
                isUseMultiVast = isUseMultiVast,
                isMidrollSkippable = isMidrollSkippable,
                isAdGoToWarningEnabled = isAdGoToWarningEnabled,
                userAgent = userAgent,
                allowedAdvertDomains = allowedAdvertDomains,
                vastViewOverlayProducer = vastViewOverlayProducer,
                onURLClick = onURLClick,
                adConfirmation = adConfirmation,
                creativeQuality = creativeQuality,
                googleAdId = googleAdId,
                ruid = ruid
            )
        }
    }

    /**
     * Реклама Yandex
     * @property yandexAdsNetworkPageId ID страницы
     * @property yandexAdsNetworkCategory Категория рекламы
     * @property mustaches Значения для подстановки в шаблон
     */
    class Yandex(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String?,
        val mustaches: Map<String, String> = emptyMap(),
    ) : Ad() {

        /**
         * All three values arrive through the constructor and there are no setters, so build()
         * only forwards them. The category may be null, and the mustaches map defaults to empty
         * and is stored by reference.
         */
        class Builder(
            private val yandexAdsNetworkPageId: String,
            private val yandexAdsNetworkCategory: String?,
            private val mustaches: Map<String, String> = emptyMap(),
        ) {
            fun build() = Yandex(
                yandexAdsNetworkPageId = yandexAdsNetworkPageId,
                yandexAdsNetworkCategory = yandexAdsNetworkCategory,
                mustaches = mustaches
            )
        }
    }

    /**
     * Реклама НСК
     * @property nskSettings настройки рекламы
     * @property isDebugEnvironment дебажим или нет
     * @property googleAdId рекламный ид устройства, если есть
     * */
    class Nsk(
        val nskSettings: NskSettings,
        val isDebugEnvironment: Boolean,
        val googleAdId: String?
    ) :
        Ad() {

        /**
         * nskSettings is fixed when the builder is created. isDebugEnvironment starts false and
         * googleAdId starts null until their setters are called.
         */
        class Builder(private val nskSettings: NskSettings) {
            private var isDebugEnvironment: Boolean = false
            private var googleAdId: String? = null

            fun setIsDebugEnvironment(isDebugEnvironment: Boolean): Builder {
                this.isDebugEnvironment = isDebugEnvironment
                return this
            }

            /**
             * Рекламный идентификатор Google
             */
            fun setGoogleAdId(googleAdId: String): Builder {
                // As in the Vast builder, only a non-null id can be set, so null remains only when
                // this is never called.
                this.googleAdId = googleAdId
                return this
            }

            /**
             * Each call returns a new Nsk holding the builder's current values.
             */
            fun build() = Nsk(
                nskSettings = nskSettings,
                isDebugEnvironment = isDebugEnvironment,
                googleAdId = googleAdId
            )
        }
    }

    /**
     * Позиция рекламы
     *
     * @property Preroll Прекрол
     * @property Pauseroll Паузролл
     * @property Midroll Мидролл
     */
    sealed class Position {

        /**
         * Each position is a Kotlin object with no state, so there is exactly one instance of
         * each, and equality is identity.
         */
        object Preroll : Position()

        object Pauseroll : Position()

        object Midroll : Position()
    }
}
