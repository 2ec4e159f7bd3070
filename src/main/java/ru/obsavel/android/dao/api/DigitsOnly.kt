/*
 * Keeps only the digit characters of a string, so "+7 (912)" yields "7912".
 */
package ru.obsavel.android.dao.api

internal val DigitsOnly: (String) -> CharSequence = { value ->
    buildString(value.length) {
        value.forEach { char ->
            if (char.isDigit()) append(char)
        }
    }
}
