/*
 * Builds a TV settings screen with one row of cards and opens a different activity for each card
 * that is clicked. collectSetting fills the card adapter once and starts two lifecycle-bound
 * collectors. One collector rewrites the parental control card's subtitle whenever the parental
 * state changes. The other adds or removes the developer mode card each time the fragment resumes.
 * Clicks are matched on each card's action string against the companion constants, and the
 * parental control card asks for a PIN first unless the parental state is DISABLE.
 */
package ru.obsavel.android.tv.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.parental.ParentalControlState
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.activity.AboutActivity
import ru.obsavel.android.tv.ui.activity.DeveloperModeActivity
import ru.obsavel.android.tv.ui.activity.SettingsActivity
import ru.obsavel.android.tv.ui.activity.SupportActivity
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.SettingsCardView
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.ui.dialog.DialogBuilder

@AndroidEntryPoint
class SettingsBrowseFragment : Hilt_SettingsBrowseFragment() {

    override val focusRestorationKey = "settings_browse"

    /**
     * Hilt injects this field when the fragment attaches, which is before onCreate, so the click
     * listener and collectors can use it.
     */
    @Inject
    lateinit var parentalControlRepository: ParentalControlRepository

    /**
     * Holds the rows of the screen, and collectSetting adds exactly one ListRow to it, so each
     * call to collectSetting adds another row.
     */
    private val mRowsAdapter = ArrayObjectAdapter(CustomListRowPresenter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because it reads resources and strings and launches coroutines
        // on this fragment's lifecycle.
        collectSetting()
        // On selection, the title of an ImageCardView becomes one line and scrolls as a marquee;
        // setting isSelected to true is what starts the marquee.
        onItemViewSelectedListener =
            OnItemViewSelectedListener { itemViewHolder, _, _, _ ->
                itemViewHolder?.view?.let { view ->
                    if (view is ImageCardView) {
                        // The non-null assertion throws if a selected ImageCardView has no view
                        // with id title_text.
                        val titleTextView: TextView = view.findViewById<TextView>(R.id.title_text)!!
                        titleTextView.apply {
                            isSingleLine = true
                            ellipsize = TextUtils.TruncateAt.MARQUEE
                            isSelected = true
                        }
                    }
                }
            }
        // Items that are not ActionItem are ignored, as are actions that match none of the
        // companion constants.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is ActionItem) {
                when (item.action) {
                    ITEM_SETTINGS -> {
                        startActivity(
                            Intent(requireContext(), SettingsActivity::class.java)
                        )
                    }

                    ITEM_PARENTAL_CONTROL -> {
                        // Any state other than DISABLE, such as ENABLE, asks for a PIN first.
                        // enterCode then reports through its callback whether the code was
                        // accepted.
                        if (parentalControlRepository.parentalState.value != ParentalControlState.DISABLE) {
                            DialogBuilder.showParentalModePinDialog(requireContext(), pinConfirmed = { code ->
                                parentalControlRepository.enterCode(code) {
                                    if (it) {
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                ParentalControlActivity::class.java
                                            )
                                        )
                                    } else {
                                        // On a rejected code the user stays on this screen and
                                        // only sees an error toast.
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.parental_control_pin_error),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            })
                        } else {
                            // With parental control disabled, the screen opens without a PIN.
                            startActivity(
                                Intent(
                                    requireContext(),
                                    ParentalControlActivity::class.java
                                )
                            )
                        }
                    }

                    ITEM_DEV_MODE -> {
                        startActivity(
                            Intent(requireContext(), DeveloperModeActivity::class.java)
                        )
                    }

                    ITEM_ABOUT -> {
                        startActivity(
                            Intent(requireContext(), AboutActivity::class.java)
                        )
                    }
                    ITEM_SEND_PROBLEM -> {
                        startActivity(Intent(requireContext(), SupportActivity::class.java))
                    }
                    ITEM_PROMOCODE -> {
                        startActivity(Intent(requireContext(), PromocodeActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * Card order is settings, parental control, promocode, support, and about. The developer mode
     * card is appended last, and only while dev mode is on.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun collectSetting() {
        val iconAbout = resources.getDrawable(R.drawable.ic_card_about, null)
        val iconDevMode = resources.getDrawable(R.drawable.ic_card_dev_mode, null)
        val iconSettings = resources.getDrawable(R.drawable.ic_card_settings, null)
        val iconParentalControl = resources.getDrawable(R.drawable.ic_card_parental_control, null)
        val iconPromocodeTv = resources.getDrawable(R.drawable.ic_card_promocode_tv, null)
        val iconSendProblem = resources.getDrawable(R.drawable.ic_card_support, null)

        val settingAdapter = ArrayObjectAdapter(
            SettingsCardView()
        )
        // настройки приложения
        settingAdapter.add(
            ActionItem(
                ITEM_SETTINGS, getString(R.string.settings_app), "", iconSettings
            )
        )
        // родительский контроль
        val cardParentControl = ActionItem(
            ITEM_PARENTAL_CONTROL, getString(R.string.parental_control), "", iconParentalControl
        )
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                parentalControlRepository.parentalState.collectLatest { state ->
                    cardParentControl.content = when (state) {
                        is ParentalControlState.ENABLE -> {
                            "до ${state.age} лет"
                        }
                        else -> {
                            getString(R.string.settings_disabled)
                        }
                    }
                    // Only the one card at the found index is redrawn, so the new subtitle appears
                    // without rebuilding the row.
                    settingAdapter.notifyItemRangeChanged(settingAdapter.indexOf(cardParentControl),1)
                }
            }
        }
        settingAdapter.add(cardParentControl)

        // промокод
        settingAdapter.add(
            ActionItem(
                ITEM_PROMOCODE, getString(R.string.promocode), "", iconPromocodeTv
            )
        )
        // поддержка
        settingAdapter.add(
            ActionItem(
                ITEM_SEND_PROBLEM, getString(R.string.settings_support), "", iconSendProblem
            )
        )
        // о приложении
        settingAdapter.add(
            ActionItem(
                ITEM_ABOUT, getString(R.string.settings_about), "", iconAbout
            )
        )
        // режим разработчика
        val cardDevMode = ActionItem(
            ITEM_DEV_MODE,
            getString(R.string.settings_dev_mode),
            "",
            iconDevMode
        )
        // The block reruns on every resume and reads isDevMode again, so a change made while
        // another screen was on top shows up on return. The block stops each time the lifecycle
        // drops below RESUMED.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val settingsRepository: SettingsRepository = SettingsRepository.getInstance()
                val isDevModeEnable = settingsRepository.isDevMode
                if (isDevModeEnable) {
                    // The indexOf check keeps repeated resumes from adding the dev mode card
                    // twice. remove on a card that is absent leaves the adapter unchanged.
                    if (settingAdapter.indexOf(cardDevMode) == -1) {
                        settingAdapter.add(
                            cardDevMode
                        )
                    }
                } else settingAdapter.remove(cardDevMode)
            }
        }

        val settings = getString(R.string.menu_settings)
        // The row header shows the menu settings string in upper case.
        val header = IconHeaderItem(settings.uppercase())
        mRowsAdapter.add(ListRow(header, settingAdapter))
        // The adapter is assigned only after the row is in it, so the screen starts with its full
        // row.
        adapter = mRowsAdapter
    }

    companion object {
        /**
         * These values are the action strings stored in each ActionItem and matched in the click
         * listener, so each must stay distinct.
         */
        const val ITEM_ABOUT: String = "about"
        const val ITEM_DEV_MODE: String = "dev_mode"
        const val ITEM_SETTINGS: String = "settings"
        const val ITEM_PROMOCODE = "promocode"
        const val ITEM_SEND_PROBLEM = "problem"
        const val ITEM_PARENTAL_CONTROL = "parental_control"
    }
}
