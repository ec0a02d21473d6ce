/*
 * Click handler for SecondGuideReplyDialog. It logs "task2", closes the dialog, and posts a
 * RobotReplyEvent on the main handler 500 ms later.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.util.CommonUtils
import app.alvorix.guide.SecondGuideReplyDialog
import com.obvovik.lanling.feature.alvorix.groupa.event.RobotReplyEvent
import executor.MainHandler

internal class RobotReplyClickListener(
    private val dialog: SecondGuideReplyDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_task2"))
        dialog.dismissDialog()
        // The delayed post is not tied to the dialog's lifecycle, so the event is sent even though
        // the dialog is already gone.
        MainHandler.handler.postDelayed(Runnable {
            RobotReplyEvent().post()
        }, 500L)
    }
}
