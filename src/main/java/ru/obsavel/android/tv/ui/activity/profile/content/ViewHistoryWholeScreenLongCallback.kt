package ru.obsavel.android.tv.ui.activity.profile.content

// No-op callback taking a project id.
internal class ViewHistoryWholeScreenLongCallback : (Long) -> Unit {
    /**
     * Ignores the id; calling it never changes any state.
     */
    override fun invoke(view: Long) = Unit
}
