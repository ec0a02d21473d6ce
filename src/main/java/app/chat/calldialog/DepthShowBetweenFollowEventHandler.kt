/*
 * On a DepthShowBetweenFollowEvent, fills the mask dialog on the main thread with the score as a
 * percentage, the privilege image, and the privilege list in its adapter.
 */
package app.chat.calldialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.DepthShowBetweenFollowEvent
import com.obvovik.lanling.feature.chat.fragment.CommonMaskDDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DepthShowBetweenFollowEventHandler(val dialog: CommonMaskDDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DepthShowBetweenFollowEvent) {
        val tvLoveIndex = dialog.requireView().findViewById<TextView>(R.id.tvLoveIndex)
        // SpanUtils styles the most recent append, so only the "%" is sized to 14 dp in pixels; a
        // score of 87 shows as "87%".
        SpanUtils.with(tvLoveIndex)
            .append(event.score)
            .append("%")
            .setFontSize(CommonUtils.dpToPx(14).toInt())
            .create()
        val privilegeImageUrl: String = event.privilegeImageUrl
        val imgPrivilege = dialog.requireView().findViewById<View>(R.id.imgPrivilege) as ImageView
        // The load is tied to the application context, so Glide does not cancel it with the
        // dialog's lifecycle.
        Glide.with(CommonUtils.getAppContext()).load(privilegeImageUrl).into(imgPrivilege)
        dialog.maskPrivilegeAdapter.setList(event.showMsg)
        dialog.maskPrivilegeAdapter.notifyDataSetChanged()
    }
}
