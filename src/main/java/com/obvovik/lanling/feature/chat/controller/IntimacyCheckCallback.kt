package com.obvovik.lanling.feature.chat.controller

import androidx.lifecycle.Lifecycle

import androidx.lifecycle.LifecycleRegistry

import com.obvovik.base.model.User

import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent

import app.chat.dialog.IntimacyNotEnoughDialog

import callback.ObjectResultCallback

internal class IntimacyCheckCallback(private val controller: ChatViewController, private val user: User) : ObjectResultCallback {
    /**
     * A pass starts the call. A failed check shows IntimacyNotEnoughDialog only if the dialog data is
     * valid and the activity is at least STARTED.
     */
    public override fun onSuccess(o: Any) {
        val event: CheckIntimacyEvent = o as CheckIntimacyEvent
        if (event.pass) {
            ChatViewController.startCall(this.controller)
        } else if (event.dialog.valid && (this.controller.activity.lifecycle as LifecycleRegistry).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            IntimacyNotEnoughDialog.Companion.show(this.controller.activity.getSupportFragmentManager(), event.dialog, this.user, event.where)
        }
    }

    /**
     * A failed request still starts the call, so a request error does not block calling here.
     */
    public override fun onError(e: Throwable) {
        ChatViewController.startCall(this.controller)
    }
}
