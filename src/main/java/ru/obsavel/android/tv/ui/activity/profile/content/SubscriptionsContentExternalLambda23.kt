/*
 * Forwards a subscription card to cardAction23; the constructor's Int argument is never used.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.SubscriptionCardUi

class SubscriptionsContentExternalLambda23() : Function1<SubscriptionCardUi, Unit> {
  constructor(unused: Int) : this()

  public override fun invoke(p1: SubscriptionCardUi) = cardAction23(p1)
}
