/*
 * Mirrors ReminderCloseCallback for turning the reminder on. On success it shows a toast and posts
 * switchStatus=open to the same switch endpoint under the controller's request tag. On failure it
 * unchecks the remind switch, so the switch shows the reminder as off.
 */
package app.mine.controller

import androidx.appcompat.widget.SwitchCompat
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.mine.SignInReminderEvent

internal class ReminderOpenCallback(
    private val presenter: MainMineViewController
) : CalendarHelper.CalendarListener {
    override fun onSuccess() {
        ToastHelper.getInstance().showToast("明天记得来领奖励哦", true)
        val request = JsonEventRequest(presenter.requestTag, SignInReminderEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.SIGN_IN_REMINDER_SWITCH_URL)
        requestData.addPostData("switchStatus", "open")
        request.enqueue()
    }

    override fun onFailure() {
        presenter.fragment.view?.findViewById<SwitchCompat>(R.id.cbRemind)!!.isChecked = false
    }
}
