/*
 * Holds the user's rating as a state flow, with null meaning unrated. like and dislike act only
 * when the rating would change; they then store the rating, run the given callback and show a
 * success toast. setupLike only sets the value, with no callback or toast.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.MutableStateFlow
import ru.obsavel.android.tv.R

class LikeDislikeButtonsManager(val context: Context) {
    var isLike = MutableStateFlow<Boolean?>(null)

    fun dislike(
        async: () -> Unit
    ){
        if (isLike.value != false) {
            setupLike(false)
            async.invoke()
            Toast.makeText(context, context.getString(R.string.rate_movie_success), Toast.LENGTH_SHORT).show()
        }
    }

    fun like(
        async: () -> Unit
    ){
        if (isLike.value != true) {
            setupLike(true)
            async.invoke()
            Toast.makeText(context, context.getString(R.string.rate_movie_success), Toast.LENGTH_SHORT).show()
        }
    }

    fun setupLike(isLike: Boolean?){
        this.isLike.value = isLike
    }
}
