/*
 * Shows the result of a WeChat withdrawal as one of four background images chosen by status, with
 * a single button. For success, already_withdrawal and point_not_enough, the button reports status
 * 4 to the server and opens the fake chat. It also closes the verification screens and schedules a
 * robot-reply event. For any other status the button only dismisses the dialog.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.alvorix.groupa.event.WithDrawSuccessRobotReplyEvent
import com.obvovik.lanling.feature.verify.activity.GirlGuideVerifyHumanActivity
import com.obvovik.lanling.router.Router
import executor.MainHandler
import app.track.ClickTracker
import util.activity.ActivityStack

// 微信提现失败弹窗
class WithdrawFailDialog : PriorityDialogFragment() {
    /**
     * Set by the caller before showing; read in onViewReady and again on each button click.
     */
    var status = "success"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.wechat_reward_withdrawal_fail_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A status matching none of these cases keeps whatever image the layout defines.
        when (status) {
            "success" -> requireView().findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ic_wechat_withdrawal_success)
            "already_withdrawal" -> requireView().findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ic_wechat_withdrawal_already_withdrawal)
            "point_not_enough" -> requireView().findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ic_wechat_withdrawal_not_points)
            "not_same_account" -> requireView().findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ic_wechat_not_same_account)
        }
        requireView().findViewById<View>(R.id.button).setOnClickListener {
            ClickTracker.track(it)
            // not_same_account falls outside this set, so that status only closes the dialog.
            if (status == "success" || status == "already_withdrawal" || status == "point_not_enough") {
                // The response type is NoReceiverJsonEvent, and nothing here reads the result.
                val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                val requestData = request.requestData
                request.setPostEventWhenFail(true)
                requestData.addQueryData("status", 4)
                requestData.setRequestUrl(ApiUrls.WITHDRAW_STATUS)
                request.enqueue()
                Router.getInstance().openFakeChat(context, 4)
                // 关闭认证页面，不带转场动画
                ActivityStack.getActivities().forEach { activity ->
                    if (activity.javaClass == GirlGuideVerifyHumanActivity::class.java) {
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    }
                }
                // Posted 500 ms later on the main handler, while dismiss() below runs right away.
                MainHandler.handler.postDelayed({ WithDrawSuccessRobotReplyEvent().post() }, 500)
            }
            dismiss()
        }
    }
}
