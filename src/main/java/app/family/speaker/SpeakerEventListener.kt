/*
 * Handles the send results for one speaker dialog on the main thread: success shows a toast and
 * closes the dialog, while failure or any error re-enables the send button.
 */
package app.family.speaker

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.speaker.AddSpeakerEvent
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class SpeakerEventListener(val dialog: SpeakerDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddSpeakerEvent) {
        // Ignores results whose tag is not this dialog's lock.
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }
        if (event.success) {
            ToastHelper.getInstance().showToastRes(R.string.family_speaker_success_toast)
            dialog.onAddSuccess()
        } else {
            dialog.sendButton?.isEnabled = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        // Re-enables the button without any tag check.
        dialog.sendButton?.isEnabled = true
    }

}
