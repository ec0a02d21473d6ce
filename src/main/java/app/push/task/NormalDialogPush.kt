/*
 * Shows a server-described notice dialog after a 300 ms main-thread delay. Title, message, button
 * text and link come from the push JSON. One LanLingNormalDialog kept in DialogHolder is reused
 * across pushes, so at most one such dialog is on screen at a time. The action finishes at once,
 * not when the dialog closes.
 */
package app.push.task

import android.view.Gravity
import androidx.core.os.bundleOf
import executor.MainHandler
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.room.effect.DialogDismissListener
import app.room.effect.DialogHolder
import app.room.effect.NormalDialogClickListener
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import `in`.srain.cube.request.JsonData

class NormalDialogPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    private fun showNormalDialog() {
        val activity = ActivityHolder.getInstance().activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val url = jsonData.optString("url")
        val title = jsonData.optString("title")
        val message = jsonData.optString("message")
        val button = jsonData.optString("button")
        val bundle = bundleOf(
                "key_dialog_title" to title,
                "key_dialog_content" to message
        )
        // The single button is given as the negative button text.
        bundle.putString("key_dialog_negative_text", button)
        bundle.putInt("key_dialog_content_gravity", Gravity.CENTER)

        // The dialog is created lazily once and then kept in the shared holder.
        if(DialogHolder.dialog == null){
            DialogHolder.dialog = LanLingNormalDialog()
        }
        // If the shared dialog is still visible, this push is dropped instead of being queued or
        // replacing the open dialog.
        if(DialogHolder.dialog?.dialog?.isShowing == true){
            return
        }
        // Covers the gap between show() and the dialog becoming visible, which the isShowing check
        // above cannot see.
        if(DialogHolder.showing){
            return
        }

        DialogHolder.dialog?.arguments = bundle

        // NormalDialogClickListener gets the activity and the push "url", so a button tap can act
        // on that link.
        DialogHolder.dialog?.setOnCheckedChangeListener(NormalDialogClickListener(activity, url))

        // The dialog cannot be dismissed by back press or an outside touch, only through its
        // button.
        DialogHolder.dialog?.isCancelable = false

        DialogHolder.dialog?.show(
            activity.supportFragmentManager,
            LanLingNormalDialog.TAG
        )
        // Marks the holder busy so later pushes return at the showing check above.
        DialogHolder.showing = true

        DialogHolder.dialog?.setOnDismissListener(DialogDismissListener())

    }

    override fun execute() {
        MainHandler.handler.postDelayed({
            showNormalDialog()
        }, 300L)
        finish()
    }
}
