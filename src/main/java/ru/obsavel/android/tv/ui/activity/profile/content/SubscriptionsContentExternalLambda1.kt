/*
 * Forwards a semantics property receiver to semanticsAction; the constructor's Int argument is
 * never used.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SubscriptionsContentExternalLambda1() : Function1<SemanticsPropertyReceiver, Unit> {
  constructor(unused: Int) : this()

  public override fun invoke(p1: SemanticsPropertyReceiver) = semanticsAction(p1)
}
