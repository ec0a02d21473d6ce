/*
 * Handles the "not understood" choice on the know-us dialog. It logs a fate_recommendation event
 * with result no_understand, posts a guide event with true, and closes the dialog.
 */
package com.obvovik.lanling.feature.newuser

import app.newuser.dialog.NewUserKnowUsDialog
import android.os.Bundle
import android.view.View
import com.obvovik.lanling.event.newuser.NewUserGuideDialogEvent
import display.AnalyticsManager

class NewUserKnowUsNotUnderstandClick(private val dialog: NewUserKnowUsDialog): (View) -> Unit {
	override fun invoke(it: View) {
		val f_bundle = Bundle()
		f_bundle.putString("result", "no_understand")
		// If no tracker is set, nothing is logged and the click continues.
		AnalyticsManager.getInstance().analyticsTracker?.trackEvent("fate_recommendation", f_bundle)

		NewUserGuideDialogEvent(true).post()
		dialog.dismiss()
	}
}
