/*
 * Scripts a simulated chat guide for FakeChatActivity by reacting to EventBus events on the main
 * thread. A robot reply shows a guide overlay on the input box 500 ms later. The input-text event
 * then types a fixed question into that box one character at a time. When typing completes, three
 * more 500 ms steps follow: send the question and hide the keyboard, append a gift message, then
 * play an animation. Separate events toggle the award effect view, open the withdraw dialog, post
 * the robot's texts and move activity.currentProgress to 3 and then 4.
 */
package app.alvorix.guide

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.databinding.FadeInBinding
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.alvorix.chat.model.FakeChatGiftMessage
import app.alvorix.chat.model.FakeChatReceiveTextMessage
import app.alvorix.chat.model.FakeChatSendTextMessage
import app.alvorix.guide.provider.ClickInputTextGuideProvider
import app.alvorix.guide.provider.InputTextAnimaDismissListener
import app.init2.GiftAnimManager
import widget.anim.FadeInUpdateListener
import app.util.CommonUtils
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.feature.alvorix.groupa.FakeChatActivity
import com.obvovik.lanling.feature.alvorix.groupa.event.InputTextAnimaEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.RobotReplyEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.ShowOrHideAwardEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WechatWithdrawDialogEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WithDrawSuccessRobotReplyEvent
import com.obvovik.lanling.widget.FadeInTextView
import com.obvovik.lanling.widget.guideview.GuideBuilder
import executor.MainHandler
import org.greenrobot.eventbus.ThreadMode
import com.blankj.utilcode.util.KeyboardUtils as InputHelper
import org.greenrobot.eventbus.Subscribe

/**
 * Every handler reads the binding, the message list and the adapter from this one activity, so all
 * steps share its state.
 */
class AlvoRixGuideHandler(val activity: FakeChatActivity): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RobotReplyEvent) {
        FakeChatActivity.addMessage(activity, FakeChatReceiveTextMessage("可以啊，那是我的荣幸", ""))
        val viewBinding: FadeInBinding = activity.getViewBinding()
        val activityMsg = activity
        // The binding and the activity are captured into locals first, so the lambda run 500 ms
        // later highlights the input box of this same activity.
        MainHandler.handler.postDelayed({ showGuide(viewBinding, activityMsg) }, 500)
}

    fun showGuide(viewBinding: FadeInBinding, activity: FakeChatActivity) {
        val target: View = viewBinding.messageText
        val builder = GuideBuilder()
        builder.setTargetView(target)
        builder.setAlpha(150)
        builder.setHighTargetCorner(20)
        builder.setHighTargetPadding(10)
        val configuration = builder.configuration
        // The overlay does not dismiss itself and the highlighted input box stays tappable.
        // Outside touches are blocked, so the guide stays up until its component or listener acts.
        configuration.autoDismiss = false
        configuration.targetClickable = true
        builder.setOverlayTarget(true)
        builder.setOutsideTouchable(false)
        builder.addComponent(ClickInputTextGuideProvider())
        builder.setOnVisibilityChangedListener(InputTextAnimaDismissListener())
        builder.createGuide().show(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InputTextAnimaEvent) {
        val bindingAlvoRix = FakeChatActivity.bindingOf(activity)
        val activityAlvoRix = activity
        // The keyboard is raised on the same view that is about to show the typed text.
        InputHelper.showSoftInput(bindingAlvoRix.messageText)
        // 输入框逐字渐显文字，显示完后再发送
        val fadeInText: FadeInTextView = bindingAlvoRix.messageText
        // textCount must not exceed the string's length of six. The loop takes substring(index,
        // index + 1), so index 0 gives the first character and index 5 the last; a count of 7
        // would throw StringIndexOutOfBoundsException.
        fadeInText.textCount = 6
        fadeInText.textArray = arrayOfNulls(6)
        for (index in 0 until fadeInText.textCount) {
            fadeInText.textArray[index] = "你是哪里人呀".substring(index, index + 1)
        }
        // Animates the integer indices 0 to 5 over textCount × charDuration ms with a linear
        // interpolator, so each character gets an equal share of the time; FadeInUpdateListener
        // turns each value into view updates.
        val animator = ValueAnimator.ofInt(0, fadeInText.textCount - 1)
        fadeInText.animator = animator
        animator.duration = (fadeInText.textCount * fadeInText.charDuration).toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(FadeInUpdateListener(fadeInText))
        if (fadeInText.animator != null) {
            // Clearing the builder and setting currentIndex to -1 places the view before the first
            // animated value, 0, so a rerun starts from an empty field.
            fadeInText.textBuilder.setLength(0)
            fadeInText.currentIndex = -1
            animator.start()
        }
        // Completion starts the rest of the chain: 500 ms to send, 500 ms to the gift message and
        // 500 ms to the animation, so playback begins about 1.5 s after typing ends.
        fadeInText.completeListener = FadeInTextView.CompleteListener {
            scheduleTyping(
                bindingAlvoRix,
                activityAlvoRix
            )
        }
    }

    fun scheduleTyping(binding: FadeInBinding, activity: FakeChatActivity) {
        // The delay is posted on the input view's own message queue, not on MainHandler.
        binding.messageText.postDelayed({
            sendRobotQuestion(binding, activity)
        }, 500)
    }

    fun sendRobotQuestion(binding: FadeInBinding, activity: FakeChatActivity) {
        // Empties the input so the typed question does not stay in the box once it appears as a
        // sent bubble.
        binding.messageText.setText("")
        val textMessage = FakeChatSendTextMessage("你是哪里人呀", "")
        activity.messages.add(textMessage)
        // Only a full adapter refresh happens here; scrolling to the last item is done in
        // appendTypingMessage.
        activity.adapter.notifyDataSetChanged()
        InputHelper.hideSoftInput(binding.messageText)
        MainHandler.handler.postDelayed({appendTypingMessage(activity, binding) }, 500)
    }

    fun appendTypingMessage(activity: FakeChatActivity, imodel: FadeInBinding) {
        // Appends a gift message, refreshes the list, scrolls to it and then schedules the
        // animation 500 ms later.
        val message = FakeChatGiftMessage()
        activity.messages.add(message)
        activity.adapter.notifyDataSetChanged()
        FakeChatActivity.postScrollToLast(activity)
        MainHandler.handler.postDelayed({ playRedEnvelopeAnima(imodel) }, 500)
    }

    fun playRedEnvelopeAnima(binding: FadeInBinding) {
        val animView: AnimView = binding.animView
        CommonUtils.showView(animView)
        // If go2 returns null, nothing plays, but animView has already been made visible.
        val anima = GiftAnimManager.instance.go2("YIJIANQINGXIN", null, binding.animView)
        if (anima != null) {
            binding.animView.startPlay(anima)
        }
    }

    /**
     * Sticky, so EventBus also delivers the last posted ShowOrHideAwardEvent when this handler
     * registers, applying the award state even if it was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowOrHideAwardEvent) {
        val binding: FadeInBinding = FakeChatActivity.bindingOf(activity)
        val activity = activity
        val view: View = binding.effectView
        // showAward alone sets the effect view's visibility; the robot message is added only when
        // sendMessage is also true. For example, showAward true with sendMessage false shows the
        // view and posts nothing.
        CommonUtils.setViewGoneOrVisible(view, event.showAward)
        if (event.showAward && event.sendMessage) {
            val message = FakeChatReceiveTextMessage(
                "你好，我是星语社区的新人体验官，你还未完成新人任务，无法获得新人奖励，也无法匹配优质用户赶快点击右下角新人奖励，完成新人任务吧",
                ""
            )
            FakeChatActivity.addMessage(activity, message)
            FakeChatActivity.postScrollToLast(activity)
            activity.currentProgress = 3
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawDialogEvent) {
        // Being sticky, this event is also delivered at registration if one was posted before; the
        // dialog opens 300 ms after delivery.
        MainHandler.handler.postDelayed({ showWithdrawDialog() }, 300)
    }

    fun showWithdrawDialog() {
        WechatRewardWithdrawalDialog.launch("2","normal")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithDrawSuccessRobotReplyEvent) {
        val binding: FadeInBinding = FakeChatActivity.bindingOf(activity)
        val activity = activity
        val message = FakeChatReceiveTextMessage(
            "你好，我是星语社区的新人体验官，恭喜你完成了新人任务，现在会为你匹配优质用户，快去聊天吧",
            ""
        )
        FakeChatActivity.addMessage(activity, message)
        // Sets sendRobotReply and hides the effect view that ShowOrHideAwardEvent may have shown;
        // progress then moves from 3 to 4.
        activity.sendRobotReply = true
        val view: View = binding.effectView
        CommonUtils.hideView(view)
        FakeChatActivity.postScrollToLast(activity)
        activity.currentProgress = 4
    }
}
