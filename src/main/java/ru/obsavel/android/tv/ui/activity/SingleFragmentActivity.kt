package ru.obsavel.android.tv.ui.activity

import androidx.annotation.IdRes
import ru.obsavel.android.tv.ui.util.NavigatedActivity

/**
 * A plain activity that shows one fragment in [fragmentContainer] through the inherited
 * transactionDispatcher; it sets no layout, so callers pass a container that exists without one,
 * such as android.R.id.content.
 */
open class SingleFragmentActivity(
    @IdRes fragmentContainer: Int
) : NavigatedActivity(fragmentContainer)
