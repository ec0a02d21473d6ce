/*
 * Reacts on the main thread to two bus events for the avatar step of registration. A
 * media-selector result passes its first image path to the activity for processing. The later
 * avatar-check result is first logged as a register_photoUpload stat with the photo source and
 * outcome. It then either stores the approved avatar and moves the registration flow on, or marks
 * the subtitle red and shows a retry dialog.
 */
package app.register.ui

import android.graphics.Color
import android.widget.TextView
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.RegisterCheckAvatarEvent
import com.obvovik.lanling.feature.register.activity.RegisterAvatarActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterAvatarEventHandler(val activity: RegisterAvatarActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Results requested by other selector callers, meaning any fromType other than 1, are
        // ignored.
        if (event.fromType != 1) {
            return
        }

        if (event.isMediaEmpty) {
            return
        }

        if (event.type == "image" || event.type == "take_photo") {
            // Only the first selected path is used, and the cast fails if the list holds something
            // other than a String.
            val photoPath = event.imagePathList[0] as String
            activity.processAvatarPath(photoPath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterCheckAvatarEvent) {
        // Drops check results that answer another request tag.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return

        val photoSource = activity.photoSource

        // The stat is logged for both outcomes, before branching.
        val photoUpload = if (event.checkResult) "success" else "fail"
        val photoUploadStat = CommonUtils.createBundleWrapper("register_photoUpload")
        CommonUtils.putStringParam(photoUploadStat, "type", photoSource)
        CommonUtils.putStringParam(photoUploadStat, "result", photoUpload)
        CommonUtils.logBundleWrapper(photoUploadStat)

        if (event.checkResult) {
            val registerModel = activity.registerModel
            // With no register model, the approved avatar is dropped and the flow does not
            // advance.
            if(null == registerModel) return
            registerModel.avatar = event.avatar
            Router.getInstance().openRegisterFlow(activity, registerModel)
        } else {
            activity.findViewById<TextView>(R.id.tvSubTitle).text = "头像审核不通过，请上传清晰、正面的真实头像"
            activity.findViewById<TextView>(R.id.tvSubTitle).setTextColor(Color.parseColor("#FF5050"))
            LanLingNormalDialog.showByText(activity.supportFragmentManager,
                    "头像审核不通过",
                    "<font color = '#FF5050'>头像审核不通过，请上传清晰、正面的真实头像</font>",
                    "",
                    "重新上传",
                    RegisterAvatarRetryDialogListener())
        }
    }

    class RegisterAvatarRetryDialogListener : LanLingNormalDialog.DialogListenerAdapter()
}
