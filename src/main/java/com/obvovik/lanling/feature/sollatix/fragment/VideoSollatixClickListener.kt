/*
 * Handles a tap on the video choice and first logs video_greeting_click. While the shared
 * ValriFenChoiceDialog.videoAvailableNum is above zero, it shows ValriFenLaunchDialog, reusing one
 * already registered under its tag. Otherwise it opens the goddess info page through Router. Both
 * paths do nothing when the choice dialog has no activity.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.sollatix.ui.ValriFenChoiceDialog
import com.obvovik.lanling.feature.accost.fragment.ValriFenLaunchDialog

class VideoSollatixClickListener(private val choiceDialog: ValriFenChoiceDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_greeting_click"))

        if (ValriFenChoiceDialog.videoAvailableNum > 0) {
            choiceDialog.activity?.let {
                val supportFragmentManager = it.supportFragmentManager
                if (supportFragmentManager != null) {
                    val fragmentByTag = supportFragmentManager.findFragmentByTag(ValriFenLaunchDialog.TAG)
                    val dialog = fragmentByTag as? ValriFenLaunchDialog ?: ValriFenLaunchDialog()

                    dialog.show(supportFragmentManager, ValriFenLaunchDialog.TAG)
                }
            }
        } else {
            choiceDialog.activity?.let {
                Router.getInstance().openGoddessInfo(it)
            }
        }
    }
}
