/*
 * Pairs an action id and a title resource with a subscription state.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

data class SubsAction(val id: Long, val subsState: SubsState, val title: Int)
