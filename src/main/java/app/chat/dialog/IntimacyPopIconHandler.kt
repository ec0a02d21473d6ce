/*
 * Fills the intimacy upgrade dialog's views from an IntimacyPopIconEvent, delivered on the main
 * thread. An event whose request tag differs from the dialog's requestTag is ignored, so each
 * dialog reacts only to the reply to its own request. For a matching event it binds both avatars,
 * shows the current intimacy as an HTML string and shows or hides the remaining amount. It then
 * sets the progress bar and loads the privilege list into the dialog's adapter. Last, it moves two
 * labels sideways with the dialog's setBiasPercent. Every lookup goes through requireView, so the
 * dialog's view must exist when the event arrives.
 */
package app.chat.dialog

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.ProgressBar
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.intimacy.IntimacyPopIconEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 获取亲密度特权
 */
class IntimacyPopIconHandler constructor(
        private val fragment: IntimacyUpgradeDialog
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyPopIconEvent) {
        // Several dialogs can be open at once, so matching on the dialog's own tag keeps a reply
        // from filling the wrong dialog.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // Both avatars use the same settings: progressive rendering, a 64 by 64 size and a 2dp
        // border in the white-ninety-opacity colour.
        val left = ImageRequestConfig.Builder()
        left.setUrl(event.leftAvatar)
        left.progressiveRendering = true
        left.borderWidth = CommonUtils.dpToPx(2).toInt()
        left.borderColor = CommonUtils.getColorRes(R.color.colorWhiteNinetyOpacity)
        left.setSize(64, 64)
        AvatarBinder.bind(fragment.requireView().findViewById<SimpleDraweeView>(LanlingR.id.ivLeftAvatar), left.build())
        val right = ImageRequestConfig.Builder()
        right.setUrl(event.rightAvatar)
        right.progressiveRendering = true
        right.borderWidth = CommonUtils.dpToPx(2).toInt()
        right.borderColor = CommonUtils.getColorRes(R.color.colorWhiteNinetyOpacity)
        right.setSize(64, 64)
        AvatarBinder.bind(fragment.requireView().findViewById<SimpleDraweeView>(LanlingR.id.ivRightAvatar), right.build())
        // Only the number and the ℃ sign sit inside the red font tag; for example, a value of 12
        // renders "当前亲密度 12 ℃" with "12 ℃" in red.
        val source = "当前亲密度 <font color=\"#FF6C6C\">" + event.currentIncimacy + " ℃</font>"
        // API 24 and above use the flag-taking overload; older versions only have the one-argument
        // form.
        val intimacyValue: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            Html.fromHtml(source)
        }
        fragment.requireView().findViewById<TextView>(LanlingR.id.tvIntimacyValue).text = intimacyValue
        // A positive remaining amount is shown as "还差N℃"; zero or below hides the label instead.
        if (event.needIncimacy > 0.0) {
            fragment.requireView().findViewById<TextView>(LanlingR.id.needIntimacy).text = "还差" + event.needIncimacy + "℃"
        } else {
            CommonUtils.hideView(fragment.requireView().findViewById(LanlingR.id.needIntimacy))
        }
        // currentProgress is read as a percentage: a value of 40 fills the bar to 40, shows "40%"
        // and, through setBiasPercent, gives a bias of 0.4.
        fragment.requireView().findViewById<ProgressBar>(LanlingR.id.pbIntimacy).progress = event.currentProgress
        // The whole list is replaced, so a full notifyDataSetChanged refresh is used rather than
        // item-level updates.
        fragment.adapter.items = event.privilegeList
        fragment.adapter.notifyDataSetChanged()

        fragment.requireView().findViewById<TextView>(LanlingR.id.tvProgress).text = "${event.currentProgress}%"
        // 调整距离
        fragment.setBiasPercent(fragment.requireView().findViewById(LanlingR.id.needIntimacy), event.currentProgress)
        fragment.setBiasPercent(fragment.requireView().findViewById(LanlingR.id.tvProgress), event.currentProgress)
    }
}
