/*
 * Gift button handler that ignores the clicked view and delegates to the controller's gift panel
 * routine.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal class InitBindGiftClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        ChatViewController.showGiftPanel(controller)
    }
}
