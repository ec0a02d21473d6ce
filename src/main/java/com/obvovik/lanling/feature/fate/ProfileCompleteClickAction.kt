/*
 * A click handler that hides the profile_complete_info layout and then opens the session user's
 * profile, passing the source label "popup".
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import android.widget.LinearLayout
import app.user.UserSession
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router

internal class ProfileCompleteClickAction(
	private val controller: MainFateWrapperController
) : (View) -> Unit {

	override fun invoke(p1: View) {
		// The layout is hidden first, so it goes away even when a null activity means no profile
		// opens. The !! throws if the fragment has no view.
		controller.fragment.view!!.findViewById<LinearLayout>(R.id.profile_complete_info).visibility = View.GONE
		controller.fragment
			.activity
			?.let { context ->
				Router.getInstance().openUserProfile(context, UserSession.getInstance().user, "popup")
			}
	}
}
