/*
 * Runs a birthday-based match screen: opening the screen starts a waiting animation, and when that
 * animation ends a match request goes out whose reply arrives as a CongruenceFateDataEvent on the
 * main thread. The event handler then switches between three view groups (matching, success, fail)
 * and fills the success or fail views. Starting again re-enters the same cycle, since each new
 * play of the animation leads to one more request. The only state shared between the handler and
 * the click listeners is the chat id stored on success.
 */
package com.obvovik.lanling.feature.congruencefate

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.congruencefate.CongruenceFateDataEvent
import com.obvovik.lanling.router.Router
import app.room.effect.eventBundle
import app.room.effect.logBundle
import app.storage.MmkvStore.MmkvFactory
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.core.main.databinding.ActivityCongruenceFateBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import java.text.ParsePosition
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.getColorRes
import com.obvovik.lanling.util.extension.dp
import app.util.ext.createLazy
import app.util.CommonUtils.onClick

@Keep
class CongruenceFateActivity : ToolbarActivity() {

    private val viewBinding: ActivityCongruenceFateBinding by createLazy {
        ActivityCongruenceFateBinding.inflate(layoutInflater)
    }

    /**
     * A unique object for this screen, passed as the tag of every match request it sends.
     */
    private val requestTag = Any()
    /**
     * Stays null until a successful match event arrives, so the quick-chat button does nothing
     * before that.
     */
    private var chatId: String? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(viewBinding.root)

        setDarkStatusBar()
        initToolbar(R.drawable.icon_toolbar_action_back_dark)

        // initView starts the first match, so the animation listener and the event handler set up
        // right after it must be in place before the animation ends and the reply comes back.
        initView()
        initBind()
        initEvent()
        initData()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initBind() {
        viewBinding.ripple.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // Every completed play of the animation sends exactly one match request. This includes
            // the plays started from the match-again button.
            override fun onAnimationEnd(animation: Animator?) {
                val request = JsonEventRequest(requestTag, CongruenceFateDataEvent::class.java)
                request.requestData.requestUrl = ApiUrls.CONGRUENCE_FATE_MATCH_URL
                request.enqueue()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        viewBinding.tvQuickChat.onClick {
            // Opens the chat between the current user and the matched chat id, then closes this
            // screen.
            chatId?.let {
                eventBundle("birthMatch_chatNow_click").logBundle()
                Router.getInstance().openChat(UserSession.CurrentUserHolder.userId, it, "")
                finish()
            }
        }
        viewBinding.tvMatchAgain.onClick {
            eventBundle("birthMatch_matchAgain_click").logBundle()
            startMatch()
        }
    }

    private fun initEvent() {
        // The handler is registered with this activity as its container, and results are delivered
        // on the main thread so the views can be changed directly.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CongruenceFateDataEvent) {
                // The tip is hidden for every reply, even one whose code matches neither branch
                // below.
                viewBinding.tvTips.visibility = View.GONE
                when (event.code) {
                    // Code 1 is a success, code 2 is a failure, and any other code leaves the
                    // matching views on screen.
                    1 -> {
                        eventBundle("birthMatch_success_view").logBundle()
                        chatId = event.chatId.toString()
                        viewBinding.apply {
                            groupMatching.visibility = View.GONE
                            groupMatchFail.visibility = View.GONE
                            groupMatchSuccess.visibility = View.VISIBLE
                        }
                        ToastHelper.getInstance().showToast("缘分已发出，快去聊聊吧", true)
                        AvatarBinder.instance.bind(
                            viewBinding.avatarMe,
                            ImageRequestConfig.Builder().apply {
                                // The reply carries a man's and a woman's avatar. A male user sees
                                // the man's avatar as his own and the woman's as the other
                                // person's, and the reverse applies below.
                                url = if (UserSession.CurrentUserHolder.currentUser.isMale)
                                    event.manAvatar
                                else event.womanAvatar
                                borderColor = getColorRes(R.color.colorWhite)
                                borderWidth = 1.dp
                                progressiveRendering = true
                            }.build()
                        )
                        AvatarBinder.instance.bind(
                            viewBinding.avatarOther,
                            ImageRequestConfig.Builder().apply {
                                url = if (UserSession.CurrentUserHolder.currentUser.isMale)
                                    event.womanAvatar
                                else event.manAvatar
                                borderColor = getColorRes(R.color.colorWhite)
                                borderWidth = 1.dp
                                progressiveRendering = true
                            }.build()
                        )
                        viewBinding.tvMatchBirthday.text = event.birthdayDesc
                        viewBinding.tvMatchNum.text = "${event.matchingRate}"
                        viewBinding.tvMatchWords.text = event.desc
                        // Matching again is offered only while the server reports remaining
                        // attempts, so a count of 0 hides the button.
                        viewBinding.tvMatchAgain.visibility =
                            if (event.remainMatchNum > 0) View.VISIBLE else View.GONE
                        viewBinding.tvRemainingTimesOrTime.text = event.matchNumDesc
                    }
                    2 -> {
                        viewBinding.apply {
                            groupMatching.visibility = View.GONE
                            groupMatchFail.visibility = View.VISIBLE
                            groupMatchSuccess.visibility = View.GONE
                        }
                        viewBinding.tvMatchFailTip.text = event.toast
                    }
                    else -> {}
                }
            }
        })
    }

    private fun initView() {
        startMatch()
    }

    private fun initData() {

    }

    // 开始匹配流程
    private fun startMatch() {
        try {
            viewBinding.apply {
                // Resets the screen to the matching state so that a new round never shows the
                // previous result.
                groupMatching.visibility = View.VISIBLE
                groupMatchSuccess.visibility = View.GONE
                groupMatchFail.visibility = View.GONE
                // The tip is shown only to users who are not male.
                tvTips.visibility =
                    if (!UserSession.CurrentUserHolder.currentUser.isMale) View.VISIBLE
                    else View.GONE
            }
            AvatarBinder.instance.bind(
                viewBinding.avatarMeMatching,
                ImageRequestConfig.Builder().apply {
                    url = UserSession.CurrentUserHolder.currentUser.avatar
                    borderColor = getColorRes(R.color.colorWhite)
                    borderWidth = 10.dp
                    progressiveRendering = true
                }.build()
            )
            // The animation asset is chosen for the opposite gender: a male user gets the woman
            // asset.
            viewBinding.ripple.setAnimation(
                if (UserSession.CurrentUserHolder.currentUser.isMale) "airbnb_loader/congruence_fate_woman.json"
                else "airbnb_loader/congruence_fate_man.json"
            )
            viewBinding.ripple.playAnimation()
            // Parsing with "yy" still reads a four-digit year literally, so the default
            // "1998-10-10" gives 1998-10-10, which is shown as "1998年10月10日".
            val dateFormat = SimpleDateFormat("yy-MM-dd")
            // If the store is missing, the stored value is null, or the text cannot be parsed,
            // this chain throws. The catch then shows the generic same-birthday text.
            val time = dateFormat.parse(
                MmkvFactory.getUserKv()?.getString("key_birthday", "1998-10-10"),
                ParsePosition(0)
            ).time
            val text = SimpleDateFormat("yyyy年MM月dd日").format(time)
            viewBinding.tvSearchText.text = "正在寻找同是「${text}」出生的Ta..."
        } catch (e: java.lang.Exception) {
            viewBinding.tvSearchText.text = "正在寻找和你「同年同月同日」出生的Ta..."
        }
    }
}
