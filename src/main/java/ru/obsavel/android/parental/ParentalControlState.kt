/*
 * Each state answers allows itself, so callers never branch on which state they hold.
 */
package ru.obsavel.android.parental

/** Parental control: off, or on with the highest age rating that plays without the PIN. */
sealed class ParentalControlState {

    /** Whether content rated [contentAge] (null: unrated) plays without asking for the PIN. */
    abstract fun allows(contentAge: Int?): Boolean

    object DISABLE : ParentalControlState() {
        override fun allows(contentAge: Int?): Boolean = true
    }

    data class ENABLE(val age: Int) : ParentalControlState() {
        /**
         * Unrated content counts as 0. With ENABLE(12), age 12 and null are allowed, but 16 is
         * not.
         */
        override fun allows(contentAge: Int?): Boolean = (contentAge ?: 0) <= age
    }
}
