/*
 * Runs a scripted chat screen for the new-user guide: a RecyclerView of canned messages over a
 * blurred, full-screen avatar background. Setup inflates the binding, registers four view types,
 * rebuilds the history from the "currentProgress" intent extra and only then attaches the list to
 * the adapter. Depending on that step it schedules a guide dialog, a quick-reply spotlight, or
 * nothing. The companion forwards to the private addMessage, postScrollToLast and binding for
 * callers that hold an activity reference. Destroying the activity posts a
 * NewUserGuideDialogEvent.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FadeInBinding
import app.alvorix.guide.AlvoRixGuideHandler
import app.alvorix.guide.SecondGuideReplyDialog
import app.alvorix.guide.VapAnimListener
import app.alvorix.guide.provider.ClickQuickReplyGuideProvider
import app.alvorix.guide.provider.EmptyGuideListener
import app.alvorix.chat.holder.FakeChatDateViewHolder
import app.alvorix.chat.holder.FakeChatGiftViewHolder
import app.alvorix.chat.holder.FakeChatReceiveTextViewHolder
import app.alvorix.chat.holder.FakeChatSendTextViewHolder
import app.alvorix.chat.model.FakeChatDateMessage
import app.alvorix.chat.model.FakeChatGiftMessage
import app.alvorix.chat.model.FakeChatMessage
import app.alvorix.chat.model.FakeChatReceiveTextMessage
import app.alvorix.chat.model.FakeChatSendTextMessage
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.base.dialog.ToolbarActivity
import app.room.effect.createBundleWrapper
import app.room.effect.log
import app.room.effect.putStringParam
import com.weldeto.haitangjiaoyou.R
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.newuser.NewUserGuideDialogEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WithDrawSuccessRobotReplyEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.FadeInTextView
import com.obvovik.lanling.widget.guideview.GuideBuilder
import com.obvovik.lanling.util.extension.displayMetrics
import com.obvovik.lanling.util.extension.screenWidth
import executor.MainHandler
import app.list.MultiTypeAdapter
import app.util.CommonUtils.hideView
import app.util.CommonUtils.setViewGoneOrVisible
import com.obvovik.lanling.util.extension.dp
import app.util.ext.createLazy
import app.util.CommonUtils.onClick

class FakeChatActivity : ToolbarActivity() {
  /**
   * Guide step, defaulting to 1, overwritten from the intent in setup. Steps 2, 3 and 4 add their
   * own history, and step 1 enables the quick-reply icon.
   */
  var currentProgress = 1
  /**
   * Same list instance the adapter gets as its data, so addMessage only appends here and
   * refreshes.
   */
  val messages = mutableListOf<FakeChatMessage>()
  val adapter = MultiTypeAdapter<FakeChatMessage>()
  private var withdrawSuccess = false
  /**
   * Inflates the layout once on first access and looks up each required view in order. The first
   * lookup that returns null ends run with that view's name, so no binding is built.
   */
  private val viewBinding: FadeInBinding by createLazy {
    val view = layoutInflater.inflate(R.layout.activity_fake_chat, null, false)
    // 找不到的第一个必需 View 的 ID
    val missingId = run {
      val effectView = view.findViewById<LottieAnimationView>(R.id.animaAward) ?: return@run "animaAward"
      val avatarView = view.findViewById<UserAvatarDraweeView>(R.id.background) ?: return@run "background"
      val editText = view.findViewById<FadeInTextView>(R.id.edit_text) ?: return@run "editText"
      val flBottom = view.findViewById<FrameLayout>(R.id.flBottom) ?: return@run "flBottom"
      val iconFirst = view.findViewById<ImageView>(R.id.imgBack) ?: return@run "imgBack"
      val iconSecond = view.findViewById<ImageView>(R.id.imgQuickReply) ?: return@run "imgQuickReply"
      val listView = view.findViewById<RecyclerView>(R.id.message_recyclerview) ?: return@run "messageRecyclerview"
      val toolbar = view.findViewById<FrameLayout>(R.id.toolbar) ?: return@run "toolbar"
      val animView = view.findViewById<AnimView>(R.id.vapAnimationView) ?: return@run "vapAnimationView"
      return@createLazy FadeInBinding(
        view as ConstraintLayout,
        effectView,
        avatarView,
        editText,
        flBottom,
        iconFirst,
        iconSecond,
        listView,
        toolbar,
        animView
      )
    }
    // Reached only when run returned a name rather than the binding.
    throw NullPointerException("Missing required view with ID: $missingId")
  }

  override fun onBackPressed() {
    if (withdrawSuccess) {
      WithDrawSuccessRobotReplyEvent().post()
    }
    finish()
  }

  override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
    super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
    setTranslucent()
    setLightStatusBar()
    setContentView(viewBinding.root)
    AppEventBus.bindContainerAndHandler(this, AlvoRixGuideHandler(this))
    // A missing extra gives step 1.
    currentProgress = intent.getIntExtra("currentProgress", 1)
    val avatarBinderConfig =
      ImageRequestConfig.Builder().apply {
        // The avatar is box-blurred, covered with the overlay shape and sized to the full screen.
        postprocessor = com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(6, 12)
        overlayRes = R.drawable.chat_background_overlay_shape
        setResource(R.drawable.sun_hot_avatar)
        width = screenWidth
        height = displayMetrics.heightPixels
      }.build()
    // Types 0 to 3 back the send text, receive text, gift and date holders, one for each message
    // model added below.
    adapter.register(
      0,
      null,
      FakeChatSendTextViewHolder::class.java,
      9
    )
    adapter.register(
      1,
      null,
      FakeChatReceiveTextViewHolder::class.java,
      9
    )
    adapter.register(
      2,
      null,
      FakeChatGiftViewHolder::class.java,
      9
    )
    adapter.register(
      3,
      null,
      FakeChatDateViewHolder::class.java,
      9
    )
    // Every step starts with the date header and the greeting. Any value other than 2, 3 or 4,
    // including 1, adds nothing more.
    messages.add(FakeChatDateMessage())
    messages.add(FakeChatReceiveTextMessage("很高兴遇见你", ""))
    // 按新人任务进度还原已有的聊天内容
    when (currentProgress) {
      // Step 4 is the finished conversation, including the closing message, and the reward
      // animation is hidden.
      4 -> {
        messages.add(FakeChatSendTextMessage("你好，要相互了解一下么", ""))
        messages.add(FakeChatReceiveTextMessage("可以啊，那是我的荣幸", ""))
        messages.add(FakeChatSendTextMessage("你是哪里人呀", ""))
        messages.add(FakeChatGiftMessage())
        messages.add(
          FakeChatReceiveTextMessage(
            "你好，我是星河社区的新人体验官，恭喜你完成了新人任务，现在会为你匹配优质用户，快去聊天吧", ""
          )
        )
        viewBinding.effectView.hideView()
      }
      2 -> {
        messages.add(FakeChatSendTextMessage("你好，要相互了解一下么", ""))
        // Posted 200 ms later, so the dialog opens after this setup returns.
        MainHandler.handler.postDelayed({
          showSecondGuideReplyDialog()
        }, 200)
      }
      3 -> {
        messages.add(FakeChatSendTextMessage("你好，要相互了解一下么", ""))
        messages.add(FakeChatReceiveTextMessage("可以啊，那是我的荣幸", ""))
        messages.add(FakeChatSendTextMessage("你是哪里人呀", ""))
        messages.add(FakeChatGiftMessage())
        MainHandler.handler.postDelayed({
          showRealPersonDialog()
        }, 200)
      }
    }
    viewBinding.animView.setAnimListener(
      VapAnimListener(
        viewBinding
      )
    )
    // Ties the quick-reply icon to step 1, the only step that wires its click below.
    viewBinding.iconSecond.setViewGoneOrVisible(currentProgress == 1)
    AvatarBinder.instance.bind(viewBinding.avatarView, avatarBinderConfig)
    viewBinding.iconFirst.onClick { onBackPressed() }
    viewBinding.effectView.onClick {
      val bundleWrapper = "Female_system_register_reward_click".createBundleWrapper()
      bundleWrapper.putStringParam("click_position", "im")
      bundleWrapper.log()
      // Only a verify value of "success" goes straight to withdrawal. Any other value, including
      // null, opens real-person certification first.
      if (UserExtra.getInstance().verify == "success") {
        WechatRewardWithdrawalDialog.launch("2", "click_reward")
      } else {
        RealPersonCertificationAnimaDialog.show("click_reward")
      }
    }
    if (currentProgress == 1) {
      // After 300 ms, spotlight the icon. A tap hides it, sends the first line and opens the
      // red-envelope dialog 500 ms later.
      viewBinding.iconSecond.postDelayed(
        { showQuickReplyGuide(viewBinding, this) },
        300
      )
      viewBinding.iconSecond.onClick {
        viewBinding.iconSecond.hideView()
        addMessage(FakeChatSendTextMessage("你好，要相互了解一下么", ""))
        it.postDelayed(
          { GirlGuideRedEnvelopeAnimaDialog.show(1) },
          500
        )
      }
    }
    // The adapter is attached only after messages is filled, so the first layout shows the whole
    // rebuilt history.
    viewBinding.listView.adapter = adapter
    adapter.data = messages
    adapter.notifyDataSetChanged()
  }

  private fun scrollToLast() {
    // With 0 or 1 items nothing scrolls. For example, 6 items scroll to index 5.
    if (adapter.itemCount > 1) {
      viewBinding.listView.scrollToPosition(adapter.itemCount - 1)
    }
  }

  private fun addMessage(message: FakeChatMessage) {
    messages.add(message)
    // A full refresh with no scroll. Callers request the scroll separately through
    // postScrollToLast.
    adapter.notifyDataSetChanged()
  }

  private fun postScrollToLast() {
    // Deferred 100 ms on the main handler, so a scroll requested right after addMessage runs after
    // that refresh is handled.
    val runnable = Runnable { this.scrollToLast() }
    MainHandler.handler.postDelayed(
      runnable,
      100
    )
  }

  private fun showSecondGuideReplyDialog() {
    SecondGuideReplyDialog.show()
  }

  private fun showRealPersonDialog() {
    RealPersonCertificationAnimaDialog.show("normal")
  }

  override fun onDestroy() {
    super.onDestroy()
    viewBinding.animView.clearAnimation()
    // Posted on every destroy, whatever step the chat reached.
    NewUserGuideDialogEvent().post()
  }

  /** Set once the robot's closing reply has been added. */
  var sendRobotReply = false

  /**
   * Visible to Java callers as viewBindingOf().
   */
  @JvmName("viewBindingOf")
  fun getViewBinding(): FadeInBinding = viewBinding

  companion object {
    /**
     * Forwards to the private instance method of the given activity.
     */
    fun addMessage(activity: FakeChatActivity, message: FakeChatMessage) = activity.addMessage(message)

    fun postScrollToLast(activity: FakeChatActivity) = activity.postScrollToLast()

    fun bindingOf(activity: FakeChatActivity): FadeInBinding = activity.viewBinding

    /**
     * Builds a self-dismissing spotlight on the quick-reply icon. The icon stays tappable through
     * the overlay, and touches outside are blocked.
     */
    private fun showQuickReplyGuide(
      binding: FadeInBinding,
      showActivity: FakeChatActivity
    ) {
      val builder = GuideBuilder()
      builder.addTarget(binding.iconSecond)
      builder.setAlpha(150)
      builder.setHighTargetCorner(40.dp)
      val configuration = builder.configuration
      configuration.overlayTarget = false
      configuration.targetClickable = true
      builder.setAutoDismiss(true)
      builder.setOutsideTouchable(false)
      builder.addComponent(ClickQuickReplyGuideProvider())
      builder.addGuideListener(EmptyGuideListener())
      builder
        .createGuide()
        .show(showActivity)
    }
  }
}
