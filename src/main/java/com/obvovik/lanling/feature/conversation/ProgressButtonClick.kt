/*
 * Click handler for the onboarding progress button. It logs an analytics event, then picks a
 * dialog based on whether the subtitle text is visible on the conversation screen.
 */
package com.obvovik.lanling.feature.conversation

import android.view.View
import androidx.core.view.isVisible
import app.conversation.cupid.MainConversationViewController
import app.util.CommonUtils
import com.obvovik.lanling.feature.newuser.MissionListBottomDialog
import com.obvovik.lanling.feature.newuser.NewUserRedEnvelopeDialog

class ProgressButtonClick(
    private val controller: MainConversationViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("onboarding_progressBtnClick")
        )
        // isVisible is true only for VISIBLE. A visible subtitle shows the red envelope dialog
        // with storeProductId; gone or invisible opens the mission list.
        if (controller.viewBinding.subtitleText.isVisible) {
            NewUserRedEnvelopeDialog.show(
                false,
                true,
                controller.storeProductId,
            )
        } else {
            MissionListBottomDialog.show()
        }
    }

}
