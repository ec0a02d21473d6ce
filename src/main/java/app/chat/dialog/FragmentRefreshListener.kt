/*
 * Handles MessageListener callbacks for the turntable dialog. Readiness posts a task that reveals
 * the overGroup views and broadcasts a DRRefreshEvent, any error dismisses the dialog, and the
 * other callbacks do nothing.
 */
package app.chat.dialog

import androidx.constraintlayout.widget.Group
import app.util.CommonUtils
import com.media.player.core.Message
import com.media.player.core.listener.MessageListener
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.relationship.DRRefreshEvent
import executor.AsyncTaskRunner

class FragmentRefreshListener(val fragment: IntimacyTurntableDialog) : MessageListener {
    override fun onResult(code: Int, message: Message) {

    }

    override fun onBackPressed(message: Message): Boolean {
        CommonUtils.alwaysTrue(this, message)
        // Returns true for every message, whatever CommonUtils.alwaysTrue does with it.
        return true
    }

    override fun onStart() {

    }

    override fun onReady() {
        AsyncTaskRunner.post { refreshOverGroup(fragment) }

    }

    override fun onEnd() {

    }

    override fun onError(code: Int, reason: String) {
        // Any error code, with any reason, calls dismiss() on the dialog.
        fragment.dismiss()
    }

    companion object {
        private fun refreshOverGroup(fragment: IntimacyTurntableDialog) {
            val overGroup = fragment.view?.findViewById<Group>(id.overGroup)
            // If the dialog has no view when the posted task runs, nothing is shown, but the
            // refresh event is still posted.
            overGroup?.let(CommonUtils::showView)
            DRRefreshEvent().post()
        }
    }
}
