/*
 * User button handler that opens the chat partner's profile through the Router; it does nothing
 * when the intent model or its user is null.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

internal class InitBindUserClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        val user: User? = controller.chatIntentModel?.user
        if (user != null) {
            Router.getInstance().openUserActivity(controller.activity, user)
        }
    }
}
