/*
 * Opens the family profile for a family chat, and the user page for any other chat.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.obvovik.lanling.router.Router

internal class OpenFamilyOrUserProfileClick(private val controller: FamilyViewController) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        val intentModel = controller.chatIntentModel ?: return
        if (intentModel.isFamily) {
            Router.getInstance()
                .openFamilyProfile(controller.activity, intentModel.chatToken.chatId, "family_hall")
            return
        }
        // A non-family chat without a user does nothing.
        val user = intentModel.user ?: return
        Router.getInstance().openUserActivity(controller.activity, user)
    }
}
