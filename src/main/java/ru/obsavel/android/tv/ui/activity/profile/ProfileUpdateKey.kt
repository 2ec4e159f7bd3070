/*
 * Three field keys, one for each debounced update job.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** The profile fields whose server updates are debounced one job per field. */
enum class ProfileUpdateKey {
    ANNOUNCE,
    NEWS,
    GENDER,
}
