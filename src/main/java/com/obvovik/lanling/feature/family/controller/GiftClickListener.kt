/*
 * A click handler for gifts. It refreshes the chat state, then opens the family gift sheet in a
 * family chat or the one-to-one gift sheet in any other chat. The family path needs both the
 * family_id intent extra and a chat token, and it hides tvFamilyBoxUpdate. It may also schedule a
 * delayed new-people tip, based on the UserExtra config map.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.TextView

import app.util.CommonUtils

import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.user.model.UserExtra

import executor.MainHandler

class GiftClickListener(private val controller: FamilyViewController) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // This runs before either branch, so the state is refreshed even when no dialog ends up
        // shown.
        controller.refreshChatState()
        // A null intentModel counts as not family. It falls to the else branch, where the let then
        // does nothing.
        if (controller.intentModel?.isFamily == true) {
            val intentModel = controller.intentModel
            val familyId = controller.activity.intent.getStringExtra("family_id")
            val token = intentModel?.chatToken?.token
            // If the id or the token is missing, the refresh is the only effect of the click.
            if (familyId != null && token != null) {
                CommonUtils.hideView(controller.activity.findViewById<TextView>(R.id.tvFamilyBoxUpdate))
                val currentUser = controller.currentUser
                FamilyChatGiftBottomSheetDialog
                        .show(controller.activity.supportFragmentManager, token, familyId, currentUser, null,
                                currentUser?.isMale)
                val map = UserExtra.getInstance().config
                // A missing config, a missing key or a value that is not a Boolean all count as
                // false.
                val newPeopleFunc = (map?.get("newPeoplePop") as? Boolean) ?: false
                if (newPeopleFunc) {
                    // The tip is posted to the main handler 500 ms after the sheet's show call.
                    MainHandler.handler.postDelayed({ controller.showNewPeopleTip() }, 500)
                }

            }
        } else {
            // With no user in the intent model, no dialog opens.
            controller.intentModel?.user?.let {
                ChatGiftBottomSheetDialog.show(controller.activity.supportFragmentManager, it, "chat")
            }
        }
    }
}
