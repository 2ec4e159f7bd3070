/*
 * Returns the same Fragment it was built with on every invocation, so it can serve as a fragment
 * producer.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.fragment.app.Fragment

class MovieFragmentViewModelsDefault1 : Function0<Fragment> {
  val fragment: Fragment

  constructor(fragment: Fragment) {
    this.fragment = fragment
  }

  public override fun invoke(): Fragment = fragment
}
