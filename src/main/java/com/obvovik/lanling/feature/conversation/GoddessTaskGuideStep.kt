/*
 * Shows a two-stage guide that highlights the conversation screen's divider view. start() posts to
 * the main handler twice. After 300 ms it builds and shows the guide for taskIndex, and 5 s after
 * that it passes the same guide to runSecondStep, so the second stage begins about 5.3 s after
 * start().
 */
package com.obvovik.lanling.feature.conversation

import androidx.fragment.app.FragmentActivity
import app.conversation.cupid.MainConversationViewController
import app.conversation.guide.GoddessTaskGuideConfig
import app.conversation.guide.NoOpGuideListenerA
import app.conversation.guide.runSecondStep
import com.obvovik.lanling.widget.guideview.GuideBuilder
import executor.MainHandler

class GoddessTaskGuideStep(
    private val controller: MainConversationViewController,
    private val activity: FragmentActivity,
    private val taskIndex: Int
) {

    fun start() {
        MainHandler.MainHandler.postDelayed({
            val target = controller.viewBinding.dividerView
            val builder = GuideBuilder()
            builder.setTargetView(target)

            builder.setAlpha(0)
            val configuration = builder.configuration
            // Touches outside the target are blocked; a tap dismisses the guide.
            configuration.outsideTouchable = false
            configuration.autoDismiss = true

            // The builder setters repeat the values already written into configuration:
            // auto-dismiss on and outside touches off.
            builder.setAutoDismiss(true)

            configuration.overlayTarget = true
            builder.setOutsideTouchable(false)

            builder.addComponent(GoddessTaskGuideConfig(taskIndex))
            builder.setGuideListener(NoOpGuideListenerA())
            val guide = builder.build()
            guide.show(activity)

            // This post is nested inside the first one, so its 5000 ms delay counts from when the
            // guide is shown, not from start().
            MainHandler.MainHandler.postDelayed({
                runSecondStep(guide)
            }, 5 * 1000L)
        }, 300)
    }
}
