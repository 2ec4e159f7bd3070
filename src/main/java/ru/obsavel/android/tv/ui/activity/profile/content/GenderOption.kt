/*
 * Three choices, each pairing its server-matching name with the string resource shown as its
 * label.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.annotation.StringRes
import ru.obsavel.android.tv.R

/** Gender choices of the profile; entry names match the upper-cased value that the server keeps. */
enum class GenderOption(@StringRes val labelRes: Int) {
    MALE(R.string.profile_gender_male),
    FEMALE(R.string.profile_gender_female),
    NOT_SPECIFIED(R.string.profile_gender_not_specified),
}
