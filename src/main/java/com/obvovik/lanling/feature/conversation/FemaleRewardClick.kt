/*
 * Click handler that logs a reward-click event with click_position "un_im", then routes by the
 * user's verify state: a withdrawal dialog when verified, otherwise a chat screen opened through
 * the router.
 */
package com.obvovik.lanling.feature.conversation

import android.view.View
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.conversation.cupid.MainConversationViewController
import app.util.CommonUtils
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router

class FemaleRewardClick(
    private val controller: MainConversationViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        val bundle = CommonUtils.createBundleWrapper("Female_system_register_reward_click")
        CommonUtils.putStringParam(bundle, "click_position", "un_im")
        CommonUtils.logBundleWrapper(bundle)

        // Only the exact string "success" counts as verified. Any other value, including null,
        // takes the else branch to openFakeChat with code 3.
        if (UserExtra.getInstance().verify == "success") {
            WechatRewardWithdrawalDialog.launch("2", "click_reward")
        } else {
            Router.getInstance().openFakeChat(controller.fragment.activity, 3)
        }
    }

}
