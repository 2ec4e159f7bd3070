/*
 * Forwards each draw scope to drawScopeAction; the Int constructor argument is ignored.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.graphics.drawscope.DrawScope

class SubscriptionsContentExternalLambda11() : Function1<DrawScope, Unit> {
  constructor(unused: Int) : this()

  public override fun invoke(p1: DrawScope) = drawScopeAction(p1)
}
