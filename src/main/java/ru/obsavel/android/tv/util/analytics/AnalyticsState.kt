/*
 * Defines analytics events as one interface: each implementation supplies a category in nameEvent
 * and a description in desc. Fixed events are enum constants, with a default category per enum.
 * Events that carry a runtime string are data classes or sealed subclasses that hold it in value.
 * The default event map is built from desc alone, and no type here overrides it, so neither
 * nameEvent nor value ends up in that map.
 */
package ru.obsavel.android.tv.util.analytics

interface AnalyticsState {
    /**
     * A new single-entry map is built on every access; for example, Movie.Watch("X").event gives
     * {"name" to "Нажатие на Смотреть"}.
     */
    val event: Map<String, String>
        get() = mapOf("name" to desc)
    /**
     * Several types share one category string: Application and DayDream both use "Приложение", and
     * LiveBroadcast and PromoBanner both use "Главный экран".
     */
    val nameEvent: String
    val desc: String

    /**
     * In each enum, nameEvent is a constructor parameter with a default, so a single constant
     * could override its category; none of them do.
     */
    enum class Advert(
        override val desc: String,
        override val nameEvent: String = "Реклама"
    ): AnalyticsState{
        StartPreRollAdBlock(desc = "Начало прерол-блока"),
        StartMidRollAdBlock(desc = "Начало мидрол-блока"),
        StartPauseRollAdBlock(desc = "Начало паузрол-блока"),
        EndPreRollAd(desc = "Конец прерола"),
        EndMidRollAd(desc = "Конец мидрола"),
        EndPauseRollAd(desc = "Конец паузрола")
    }

    enum class Application(
        override val desc: String,
        override val nameEvent: String = "Приложение"
    ): AnalyticsState{
        NonAndroidTV(desc = "Запуск не на Android TV"),
        Root(desc = "Запуск на устройстве с root"),
        SberDevice(desc = "Запуск на устройстве Сбер"),
        WithoutWebViewPackage(desc = "Запуск без WebView")
    }

    enum class Authorization(
        override val desc: String,
        override val nameEvent: String = "Авторизация"
    ): AnalyticsState{
        Enter(desc = "Нажатие на пункт Войти"),
        RequestAuthorizationCode(desc = "Запрос кода авторизации"),
        SuccessAuthorization(desc = "Успешная авторизация"),
        ClickOnTermsOfUse(desc = "Нажатие на Пользовательское соглашение")
    }

    /**
     * The caller supplies desc, so the category stays fixed while the description varies, as it
     * does in Screen.
     */
    data class BackSideItem(
        override val desc: String
    ): AnalyticsState{
        /**
         * This property is declared in the body rather than the primary constructor, so data-class
         * equals and hashCode compare desc only.
         */
        override val nameEvent: String = "Боковое меню"
    }

    enum class DayDream(
        override val desc: String,
        override val nameEvent: String = "Приложение"
    ): AnalyticsState{
        ActivateDayDream(desc = "Активация заставки")
    }

    /** The link's utm_source travels in value. */
    sealed class DeepLink(
        override val desc: String,
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Диплинк"

        /**
         * DeepLink subclasses are plain classes, not data classes, so two Open instances with the
         * same source are not equal.
         */
        class Open(source: String): DeepLink(desc = "Открытие по диплинку", value = source)
    }

    /**
     * This type is separate from the Player.LiveBroadcast enum constant, so references to either
     * need qualifying.
     */
    data class LiveBroadcast(
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Главный экран"
        override val desc: String = "Нажатие на эфирную плитку"
    }

    sealed class Movie(
        override val desc: String,
        val value: String
    ): AnalyticsState{

        override val nameEvent: String = "Кино"

        /**
         * Movie subclasses differ only in desc; value holds a category name here and a movie name
         * in the others.
         */
        class ClickOnChipCategory(nameCategory: String): Movie(desc = "Нажатие на категорию", value = nameCategory)
        class ClickOnFavorite(nameMovie: String): Movie(desc = "Нажатие на Избранное", value = nameMovie)
        class ClickOnTrailer(nameMovie: String): Movie(desc = "Нажатие на Трейлер", value = nameMovie)
        class ScrollToEnd(nameMovie: String): Movie(desc = "Прокрутка в конец экрана", value = nameMovie)
        class Watch(nameMovie: String): Movie(desc = "Нажатие на Смотреть", value = nameMovie)
    }

    enum class Player(
        override val desc: String,
        override val nameEvent: String = "Плеер"
    ): AnalyticsState{
        LiveBroadcast(desc = "Эфир"),
        SportLiveBroadcast(desc = "Спортивный эфир"),
        News(desc = "Новости"),
        TVPrograms(desc = "Передачи"),
        Movie(desc = "Кино"),
        ValvoroTV(desc = "Телеканалы Витрина ТВ"),
        PKVS(desc = "Телеканалы ПКВС"),
        Amediateka(desc = "Телеканалы Амедиатека"),
        Interactive(desc = "Интерактив")
    }

    enum class Profile(
        override val desc: String,
        override val nameEvent: String = "Профиль"
    ): AnalyticsState{
        Exit(desc = "Нажатие на пункт Выйти")
    }

    data class PromoBanner(
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Главный экран"
        override val desc: String = "Нажатие на промо-баннер"
    }

    data class PromoScreenAction(
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Промо-экран"
        override val desc: String = "Нажатие на кнопку промо-экрана"
    }

    /**
     * This type shares its category with PromoScreenAction; equality compares value within a
     * class, but instances of the two classes with equal values are never equal.
     */
    data class PromoScreenDismiss(
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Промо-экран"
        override val desc: String = "Закрытие промо-экрана"
    }

    data class Screen(
        override val desc: String
    ): AnalyticsState {
        override val nameEvent: String = "Экран"
    }

    enum class Search(
        override val desc: String,
        override val nameEvent: String = "Поиск"
    ): AnalyticsState{
        ClickOnVoice(desc = "Голосовой поиск")
    }

    /**
     * This type shares the "Поиск" category with the Search enum and carries the typed input in
     * value.
     */
    data class SearchItem(
        val value: String
    ): AnalyticsState{
        override val nameEvent: String = "Поиск"
        override val desc: String = "Ввод данных"
    }
}
