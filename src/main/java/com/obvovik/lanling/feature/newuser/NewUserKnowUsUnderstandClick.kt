/*
 * Handles the "understood" choice on the know-us dialog. It sends register status 4 as a query
 * value, logs a fate_recommendation event with result understand, and closes the dialog. Unlike
 * the not-understood click, it posts no guide event.
 */
package com.obvovik.lanling.feature.newuser

import app.newuser.dialog.NewUserKnowUsDialog
import android.os.Bundle
import android.view.View
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import display.AnalyticsManager

class NewUserKnowUsUnderstandClick(private val dialog: NewUserKnowUsDialog): (View) -> Unit {
	override fun invoke(it: View) {
		val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
		val requestData = request.requestData
		// The reply event is posted even when the request fails, though it is of a type with no
		// receiver.
		request.setPostEventWhenFail(true)
		requestData.addQueryData("status", 4)
		requestData.setRequestUrl(ApiUrls.NEW_USER_REGISTER_STATUS)
		request.enqueue()
		val f_bundle = Bundle()
		f_bundle.putString("result", "understand")
		AnalyticsManager.getInstance().analyticsTracker?.trackEvent("fate_recommendation", f_bundle)

		dialog.dismiss()
	}

}
