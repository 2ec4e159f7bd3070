/*
 * Renders one card of a lazy subscription list. It takes the card at the given index and wraps its
 * action in a remembered no-argument callback. It then picks a focus requester and passes these,
 * with the width and focus settings, to SubscriptionItem. The card whose id matches the first of
 * cards shares contentFocusRequester, so focusing the content lands on it. The card matching the
 * last of cards is flagged as the bottom row.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import ru.obsavel.android.tv.ui.activity.profile.SubscriptionCardUi
import ru.obsavel.android.tv.ui.util.FocusRestorationState

class SubscriptionItemContent(
  val items: List<SubscriptionCardUi>,
  val onCardAction: (SubscriptionCardUi) -> Unit,
  val cards: List<SubscriptionCardUi>,
  val contentFocusRequester: FocusRequester,
  val cardWidth: Dp,
  val tabRowFocusRequester: FocusRequester,
  val focusState: FocusRestorationState<String>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override operator fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    // Mark which of the scope and index arguments changed since the last composition
    var dirty = changed
    // Bits 4 or 2 record whether scope changed, and are set only when the caller left this
    // unknown.
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // Skips only when nothing changed. Example: dirty holding 2, 16 and 128 with bit 1 clear gives
    // dirty and 0x93 equal to 146, so control goes to skipToGroupEnd.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      val ui = items.get(index)
      composer.startReplaceGroup(-284940130)
      // The callback is rebuilt only when onCardAction or the card changes, so SubscriptionItem
      // otherwise receives the same instance.
      val invalid = composer.changed(onCardAction) or composer.changed(ui)
      var onActionValue = composer.rememberedValue()
      if (invalid || onActionValue === Composer.Empty) {
        onActionValue = { onCardAction(ui) }
        composer.updateRememberedValue(onActionValue)
      }
      val onAction = onActionValue as () -> Unit
      val focusRequester: FocusRequester
      // cards must be non-empty, as first() throws otherwise. The match is by id, so the item need
      // not be the same object as the card.
      if (ui.id == cards.first().id) {
        // The empty group keeps a group in the slot table on both branches.
        composer.startReplaceGroup(-284805963)
        composer.endReplaceGroup()
        focusRequester = contentFocusRequester
      } else {
        // Every other card keeps its own requester, remembered per card id
        composer.startReplaceGroup(-284731036)
        val idChanged = composer.changed(ui.id)
        var requesterValue = composer.rememberedValue()
        // A fresh requester replaces the remembered one whenever this slot's card id changes.
        if (idChanged || requesterValue === Composer.Empty) {
          requesterValue = FocusRequester()
          composer.updateRememberedValue(requesterValue)
        }
        focusRequester = requesterValue as FocusRequester
        composer.endReplaceGroup()
      }
      SubscriptionItem(
        item = ui,
        cardWidth = cardWidth,
        isFirstInRow = true,
        focusRequester = focusRequester,
        isFirstRowFromBottom = ui.id == cards.last().id,
        tabRowFocusRequester = tabRowFocusRequester,
        focusState = focusState,
        onAction = onAction,
        `$composer` = composer,
        `$changed` = 384,
        `$default` = 0,
      )
      // Closes the group opened before the callback was remembered.
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      return
    }
    composer.skipToGroupEnd()
  }
}
