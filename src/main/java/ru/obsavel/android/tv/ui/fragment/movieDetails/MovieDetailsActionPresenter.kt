/*
 * Renders each leanback Action as a custom button. The label is shown with its first letter
 * capitalized in two text views. Focus changes swap the button background and which of the two
 * text views is visible.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter
import java.util.Locale
import ru.obsavel.android.tv.R

internal class MovieDetailsActionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.lb_custom_button_action, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {

        // Lets the view take focus even in touch mode, so the focus listener below can still fire.
        viewHolder.view.isFocusableInTouchMode = true
        val container = viewHolder.view.findViewById<ImageView>(R.id.button)!!
        val textView = viewHolder.view.findViewById<TextView>(R.id.text)!!
        val textViewDark = viewHolder.view.findViewById<TextView>(R.id.textDark)!!
        var initialValue = (item as Action).label1.toString()

        // The empty check keeps initialValue[0] from throwing; "play" becomes "Play", and a label
        // that already starts uppercase is unchanged.
        if (initialValue.isNotEmpty()) {
            initialValue = "${
                initialValue[0].let {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it
                }}${initialValue.substring(1)}"
        }

        textView.text = initialValue
        textViewDark.text = initialValue

        // Focused shows the white background with the dark text, and unfocused shows the
        // transparent background with the regular text; both views hold the same string.
        viewHolder.view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                container.setImageResource(R.drawable.bg_white_button)
                textView.visibility = View.INVISIBLE
                textViewDark.visibility = View.VISIBLE
            } else {
                container.setImageResource(R.drawable.bg_transparent_button)
                textViewDark.visibility = View.INVISIBLE
                textView.visibility = View.VISIBLE
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
