/*
 * Gathers chosen feedback options and free text through a builder, which converts option ids to
 * strings for the request.
 */
package ru.welsavia.channelone.tv1player.entities

class FeedbackRequestParams private constructor(
    val idsList: List<String>,
    val text: String
) {

    class Builder {
        private var feedbackOption: List<FeedbackOption> = emptyList()
        private var text = ""

        fun putFeedbackOptions(feedbackOption: List<FeedbackOption>) = apply {
            this.feedbackOption = feedbackOption
        }

        fun putCustomText(text: String) = apply {
            this.text = text
        }

        /**
         * Each option id becomes its decimal string, so id 3 gives "3", and the list order is
         * kept.
         */
        fun build() = FeedbackRequestParams(feedbackOption.map { it.id.toString() }.toList(), text)
    }
}
