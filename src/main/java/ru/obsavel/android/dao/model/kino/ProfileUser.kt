/*
 * Wraps a single non-null Profile in the profile property, with no default.
 */
package ru.obsavel.android.dao.model.kino

import ru.obsavel.android.dao.model.Profile

data class ProfileUser(
    val profile: Profile
)
