/*
 * Holds the texts and choices for a feedback form: header, button and hint text, the options to
 * pick from, and a text length limit of 500 by default. DEFAULT_OPTIONS supplies eight preset
 * Russian problem descriptions with ids 1 to 8.
 */
package ru.welsavia.channelone.tv1player.entities

data class FeedbackData(
    val headerText: String,
    val buttonText: String,
    val hintText: String,
    val options: List<FeedbackOption>,
    val textMaxLength: Int = 500
) {
    companion object {
        val DEFAULT_OPTIONS = listOf(
            FeedbackOption(id = 1, name = "Телеканал не запускается"),
            FeedbackOption(id = 2, name = "Нет звука"),
            FeedbackOption(id = 3, name = "Нет видео/черный экран"),
            FeedbackOption(id = 4, name = "Звук не совпадает с видео"),
            FeedbackOption(id = 5, name = "Низкое качество изображения"),
            FeedbackOption(id = 6, name = "Рекламный ролик повторяется"),
            FeedbackOption(id = 7, name = "Реклама слишком громкая"),
            FeedbackOption(id = 8, name = "Реклама перекрывает эфир/программу")
        )
    }
}
