/*
 * Receives appraisal result events on the main thread and acts only on events tagged with this
 * dialog's lock. For those, it shows any toast, then opens BeautyAppraiseSuccessDialog with the
 * chosen level and the typed comment. Finally it dismisses the rating dialog.
 */
package app.videocall.appraise

import androidx.emoji.widget.EmojiEditText
import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.VideoCallBeautyAppraiseEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeautyAppraiseEventHandler(val dialog: BeautyAppraiseDialog) : SimpleEventHandler() {


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallBeautyAppraiseEvent) {
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }

        if (CommonUtils.isNotBlank(event.toast)) {
            ToastHelper.getInstance().showToast(event.toast, true)
        }

        // The comment is read from the text box, not from the dialog's comment field. It is read
        // before dismiss so that the view still exists.
        val etBeautyAppraise = dialog.requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise)
        val comment = etBeautyAppraise.text.toString()

        val manager = dialog.parentFragmentManager

        val type = dialog.appraiseType

        // Both fields are set before show so the success dialog's onViewReady can read them.
        val fragment = BeautyAppraiseSuccessDialog()
        fragment.appraiseType = type
        fragment.comment = comment
        fragment.show(manager, BeautyAppraiseSuccessDialog.TAG)

        dialog.dismiss()
    }

}
