/*
 * Maps an action string to a user-action object built from the constructor's request tag, origin,
 * context and user. Subclasses can override createAction to add or replace cases.
 */
package com.obvovik.lanling.feature.user.options

import android.content.Context

import com.obvovik.base.model.User

import app.room.useraction.ChatUserAction
import app.room.useraction.CloseUserAction
import app.room.useraction.SubscribeUserAction
import app.room.useraction.UserAction

abstract class AbstractActionFactory (
        protected val requestTag: Any,
        protected val from: String,
        protected val context: Context,
        protected val user: User) {

    /**
     * Follow and unfollow both build a SubscribeUserAction for user.uid and differ only in the
     * last flag: false for follow, true for unfollow. Any unknown string yields null.
     */
    open fun createAction(action: String): UserAction? {
        return when (action) {
            "follow" -> SubscribeUserAction(context, requestTag, user.uid, false)
            "unfollow" -> SubscribeUserAction(context, requestTag, user.uid, true)
            "chat" -> ChatUserAction(context, user, from)
            "close" -> CloseUserAction(context)
            else -> null
        }
    }

    enum class OperateVoiceTypeEnum(val value: String) {
        DISABLE("disable"),
        ENABLE("enable")
    }
}
