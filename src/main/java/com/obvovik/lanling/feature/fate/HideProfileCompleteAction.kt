/*
 * A click handler that hides the profile_complete_info layout inside the controller's fragment
 * view.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import android.widget.LinearLayout
import com.obvovik.lanling.R

internal class HideProfileCompleteAction(
	private val controller: MainFateWrapperController
) : (View) -> Unit {

	override fun invoke(p1: View) {
		// The !! throws if the fragment has no view yet or its view was destroyed.
		controller.fragment.view!!.findViewById<LinearLayout>(R.id.profile_complete_info).visibility = View.GONE
	}
}
