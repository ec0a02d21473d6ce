/*
 * Handles the calendar result of turning the sign-in reminder off. On completion it shows a
 * confirmation toast and posts switchStatus=close to the reminder switch endpoint under the
 * controller's request tag. On error it checks the remind switch again, so the switch shows the
 * reminder as still on.
 */
package app.mine.controller

import androidx.appcompat.widget.SwitchCompat
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.mine.SignInReminderEvent

internal class ReminderCloseCallback(
    private val presenter: MainMineViewController
) : CalendarHelper.CalendarCallback {
    override fun onComplete() {
        ToastHelper.getInstance().showToast("签到提醒取消成功，并清除用户日历中示例应用的提醒事件", true)
        val request = JsonEventRequest(presenter.requestTag, SignInReminderEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.SIGN_IN_REMINDER_SWITCH_URL)
        requestData.addPostData("switchStatus", "close")
        request.enqueue()
    }

    override fun onError() {
        presenter.fragment.view?.findViewById<SwitchCompat>(R.id.cbRemind)!!.isChecked = true
    }
}
