/*
 * Fills the Leanback details header for a movie: star rating, title with the original name, a
 * caption line, an optional message and a description cut to a fixed size. onCreateViewHolder
 * inflates the layout and stores its binding in one shared field. onBindViewHolder reuses that
 * field and binds again from the holder's view only after onUnbindViewHolder has cleared it. For a
 * MovieDetailEmpty only the stars and the plain name are set. When the description is longer than
 * the limit, a read-more button passes a DescribeFragment holding the full text to the
 * showDesciption callback.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.widget.Presenter
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.MovieDetailEmpty
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.databinding.ViewDetailContentBinding

class DetailsDescriptionPresenter(val context: Context, val showDesciption: (String,Fragment)->Unit) : Presenter() {
    companion object {
        const val DESCRIPTION_SYMBOLS_LIMIT = 64
        const val DESCRIPTION_LINES_LIMIT = 11
        /**
         * 11 lines of 64 symbols gives 704 characters, used both for cutting the text and for
         * deciding whether read-more is shown.
         */
        const val limit = DESCRIPTION_LINES_LIMIT * DESCRIPTION_SYMBOLS_LIMIT
    }

    private var binding: ViewDetailContentBinding? = null

    /**
     * Text longer than 704 keeps its first 704 characters plus "...", so it is 707 at most;
     * shorter or equal text comes back unchanged.
     */
    private fun cutDescription(text: String): String {
        return if (text.length > limit) {
            text.take(limit) + "..."
        } else text
    }

    /**
     * The leading space keeps the message apart from nearby text; a null or blank message yields
     * "", which makes onBindViewHolder hide the second secondary line.
     */
    private fun generateMovieMessage(detail: MovieDetail) : String {
        val message = detail.message
        return if (!message?.text.isNullOrBlank()) {
            " " + detail.message?.text
        } else {
            ""
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
        if (binding==null){
            binding = ViewDetailContentBinding.bind(holder.view)
        }

        if(item is MovieDetail) {
            val detail = item
            // rating counted in half-star units: two per full star
            var rating = (detail.rating / 2.0 / 0.5).toInt()
            listOfNotNull(binding?.starOne, binding?.starTwo, binding?.starThree, binding?.starFour, binding?.starFive).forEach {
                when {
                    rating > 1 -> {
                        it.setImageResource(R.drawable.star_full_fill)
                        rating -= 2
                    }
                    rating > 0 -> {
                        it.setImageResource(R.drawable.star_half_fill)
                        rating -= 1
                    }
                }
            }
            binding?.primaryText?.text = detail.name
            if (item !is MovieDetailEmpty) {
                binding?.imageCc?.visibility = if (detail.subtitles) View.VISIBLE else View.GONE
                var info = detail.info
                // The title markup is the name followed by the original title in a small span
                // tinted from info_details_title_color; a null original gives an empty span.
                val string = detail.name + " " + "<span style=\"color:" + context.getString(R.color.info_details_title_color).removeRange(1,2) + "\">" + "<small>" +(detail.original ?: "") + "</small>" + "</span>"
                val content = Html.fromHtml(string)
                // A missing description falls back to limit, which is not greater than itself, so
                // the button stays hidden.
                if ((info?.description?.length ?: limit) > limit) {
                    binding?.readMoreButton?.visibility = View.VISIBLE
                    binding?.readMoreButton?.setOnClickListener {
                        val describeFragment = DescribeFragment().apply {
                            // The "title" and "info" keys carry the name and the full, uncut
                            // description.
                            arguments = bundleOf("title" to detail.name.toString(), "info" to detail.info?.description)
                        }
                        showDesciption("description",describeFragment)
                    }
                } else {
                    binding?.readMoreButton?.visibility= View.GONE
                }
                val text = info?.description ?: ""
                val resultText = cutDescription(text)
                // These marquee settings apply to the HTML title set below, which replaces the
                // plain name assigned earlier.
                binding?.primaryText?.isSingleLine = false
                binding?.primaryText?.ellipsize = TextUtils.TruncateAt.MARQUEE;
                binding?.primaryText?.isSelected = true;
                binding?.primaryText?.freezesText = true;
                binding?.primaryText?.text = content
                binding?.secondaryTextFirst?.text = generateCaption(detail, context.resources)
                val message = generateMovieMessage(detail)
                if (message.isNotEmpty()) {
                    binding?.secondaryTextSecond?.text = message
                } else {
                    binding?.secondaryTextSecond?.visibility = View.GONE
                }
                binding?.extraText?.text = resultText
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflating with a null parent means the layout params of the XML root are not applied to
        // the view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_detail_content,null)
        binding = ViewDetailContentBinding.bind(view)
        return ViewHolder(view)
    }

    override fun onUnbindViewHolder(holder: ViewHolder) {
        binding = null
    }

}
