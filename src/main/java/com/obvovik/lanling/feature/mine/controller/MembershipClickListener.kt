/*
 * Opens the privilege screen with the loaded membership data; if no mine event has been loaded
 * yet, it requests one from the USER_MINE endpoint instead of navigating.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import e.i0.app.config.ApiUrls
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.router.Router
import app.request.EventRequestFactory

class MembershipClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        if (controller.mineEvent != null) {
            val activity = controller.fragment.activity
            if (activity != null) {
                Router.getInstance().openMyPrivilege(activity, controller.mineEvent!!.membership)
            }
        } else {
            // The request is tagged with the controller's requestTag, and this click does not
            // navigate once it is enqueued.
            EventRequestFactory.createJsonEventRequest(
                controller.requestTag,
                "requestTag",
                controller.requestTag,
                UserMineEvent::class.java
            ).apply {
                // The request URL is set before enqueue so that the call targets USER_MINE.
                requestData.requestUrl = ApiUrls.USER_MINE
            }.enqueue()
        }
    }
}
