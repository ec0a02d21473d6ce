/*
 * Toggles an online-notice reminder for one user, where turnOn tells whether the reminder is on
 * now. The title offers the reverse of the current state. execute sends an IntimacyRemindUserEvent
 * request to the intimacy-remind URL with turnon set to the opposite of turnOn, and it has no
 * confirmation step.
 */
package app.room.useraction

import android.content.Context
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import com.obvovik.lanling.event.user.IntimacyRemindUserEvent

class IntimacyRemindAction(context: Context, val requestTag: Any, val uid: String, val turnOn: Boolean) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return if (turnOn) {
            "取消专属上线通知"
        } else {
            "开启专属上线通知"
        }
    }

    override fun execute() {
        // Example: when turnOn is true, the cancel title shows and turnon=false is sent; when
        // turnOn is false, turnon=true is sent.
        if (turnOn) {
            EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", uid, "uid", requestTag, IntimacyRemindUserEvent::class.java)
                    .apply {
                        this.requestData.run {
                            requestUrl = ApiUrls.intimacyRemind
                            addQueryData("uid", uid)
                            addQueryData("turnon", false)
                        }
                    }.enqueue()
        } else {
            EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", uid, "uid", requestTag, IntimacyRemindUserEvent::class.java)
                    .apply {
                        this.requestData.run {
                            requestUrl = ApiUrls.intimacyRemind
                            addQueryData("uid", uid)
                            addQueryData("turnon", true)
                        }
                    }.enqueue()
        }
    }

}
