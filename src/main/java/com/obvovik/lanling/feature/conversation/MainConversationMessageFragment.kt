/*
 * Hosts the mixed conversation list and its loading, cupid and guide UI. onViewReady optionally
 * builds an activity banner from remote config, shows a loading dialog, starts a 10-second timeout
 * and sets up the cupid panels according to gender and experiment. It then wires the adapter and
 * binds CupidEventHandler to this fragment before requesting the list from the shared
 * ConversationListData. The companion helpers take the fragment as an argument and work on its
 * adapter list, view and timer. The stopped flag and refreshTimeoutSubscription decide whether the
 * timeout fires.
 */
package com.obvovik.lanling.feature.conversation

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.conversation.CupidSwitchEvent
import com.obvovik.lanling.event.conversation.UpdateMatchTodayCupidEvent
import com.obvovik.lanling.feature.conversation.activity.StrangersMessageActivity
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.guideview.GuideBuilder
import app.storage.MmkvStore
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController
import app.conversation.cupid.CupidEventHandler
import app.conversation.cupid.MainConversationScrollListener
import app.conversation.diff.DiffCallbackFactory
import app.conversation.item.BaseConversationItem
import app.conversation.item.ConversationItem
import app.chat.notification.ConversationViewTypeRegistry
import app.user.experiment.UserExperiments
import app.feature.alvorix.guide.ConversationReplayMessageProvider
import app.feature.alvorix.guide.MessageGuideCallback
import app.feature.alvorix.guide.AlvoRixGuideState
import e.i0.d.j.k0.v.mission.config.MissionConfig
import e.i0.d.j.k0.v.mission.popup.MissionPopup
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import app.request.EventRequestFactory
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.main_conversation_message_fragment.*
import kotlinx.android.synthetic.main.main_conversation_message_fragment.view.*
import app.permission.PermissionUtils
import executor.MainHandler

class MainConversationMessageFragment : BaseFragment() {

  /**
   * Serves as the RecyclerView adapter, and its list is what findGuideTargetView scans to map a
   * conversation to a row position.
   */
  val conversationAdapter = DiffCallbackFactory<BaseConversationItem>()
  var pendingCount = 0
  private var pendingRequestSubscription: Disposable? = null
  var stateSubscription: Disposable? = null
  private var refreshTimeoutSubscription: Disposable? = null
  /**
   * When true, the timeout emission is filtered out, so the spinner, dialog and toast are left
   * alone. Volatile makes a write from any thread visible to that filter.
   */
  @Volatile
  var stopped = false
  var tipShown = false
  /**
   * Used as the tag and the holder object for the cupid switch request built in the imgOpenCupid
   * click.
   */
  private val requestTagHolder = Any()
  /**
   * The dialog is built on first access, including access through dismissProgressDialog, with the
   * current activity. The fragment must therefore be attached when it is first touched.
   */
  private val progressDialogLazy = lazy {
    ProgressDialog(activity).apply {
      setMessage("会话载入中")
      setCancelable(true)
    }
  }
  private val progressDialog by progressDialogLazy
  /**
   * Set in onViewReady and released and cleared in onDestroyView, so a recreated view builds a
   * fresh controller.
   */
  private var activityBannerView: BannerController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = layoutInflater.inflate(R.layout.main_conversation_message_fragment, container, false)

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    if (!UserExperiments.isCupidCommercializedAndOrganizeChatList) {
      view.activities_view.visibility = View.GONE
    } else {
      view.activities_view.visibility = View.VISIBLE

      // Each JSON entry stored under FeatureKeys.imKey in remote config becomes a
      // CommonActivityItem through parseActivityList.
      val activityItemList = CommonUtils.mapList(
          JsonData.create(RemoteConfigClient.getInstance().getString(FeatureKeys.imKey, "")),
          ::parseActivityList
      )

      // The controller is built once per view. If one already exists for this view, it filters
      // the fresh list instead of being rebuilt.
      if (activityBannerView == null) {
        activityBannerView = BannerController(
            FeatureKeys.imKey,
            layoutInflater.context,
            view.activities_view,
            activityItemList,
            "",
            null
        )
      } else {
        activityBannerView?.filterPermitted(activityItemList)
      }
      activityBannerView?.bindBanners()
    }
    // The dialog and the 10-second timeout start before the list request at the end of this
    // method, so a request that never answers still ends the loading state.
    if (!progressDialog.isShowing) {
      progressDialog.show()
    }
    scheduleRefreshTimeout()
    view.recyclerview.addOnScrollListener(MainConversationScrollListener(this))
    // Female users get no cupid state panel, only the search animation and text. Male users see
    // the panel only when the experiment flag is off.
    if (UserSession.CurrentUserHolder.currentUser.isFemale) {
      CommonUtils.hideView(clCupidState)
      view.lottieAnima.setAnimation("airbnb_loader/cupid_load_boy.json")
      tvSearch.text = "丘比特正在为你寻找男神..."
    } else {

      if (!UserExperiments.isCupidCommercializedAndOrganizeChatList) {
        CommonUtils.showView(clCupidState)
        CommonUtils.hideView(clCupidSearch)

        // A true switch result shows the open group and hides the closed group, and any other
        // value does the reverse. The background colour is chosen by the same condition.
        when (UserExtra.getInstance().cupidSwitchResult) {
          true -> {
            CommonUtils.hideView(groupCupidClose)
            CommonUtils.showView(groupCupidOpen)
          }
          else -> {
            CommonUtils.showView(groupCupidClose)
            CommonUtils.hideView(groupCupidOpen)
          }
        }
        clCupidState.setBackgroundColor(
            CommonUtils.getColorRes(
                if (UserExtra.getInstance().cupidSwitchResult)
                  R.color.color_F5EEFF
                else
                  R.color.color_F2F2F2
            )
        )
        // The click is always logged. The dialog opens only when the network is available and the
        // current activity is neither finishing nor destroyed; otherwise nothing else happens.
        CommonUtils.setOnClickListener(groupCupidOpen) {
          CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("cupid_entry_click"))
          if (PermissionUtils.NetworkChecker.isAvailable()) {
            ActivityHolder.getInstance().activity?.run {
              if (isFinishing || isDestroyed) {
                return@run
              }
              CupidMatchSwitchDialog().show(
                  this.supportFragmentManager,
                  CupidMatchSwitchDialog.javaClass.simpleName
              )
            }
          }
        }
        // Enqueues a cupid switch request with switchValue=true, passing CupidSwitchEvent as the
        // event class to the factory.
        CommonUtils.setOnClickListener(imgOpenCupid) {
          EventRequestFactory
              .createRequest(requestTagHolder, "requestTag", requestTagHolder, CupidSwitchEvent::class.java)
              .apply {
                requestData.apply {
                  requestUrl = ApiUrls.CUPID_SWITCH_URL
                  addQueryData("switchValue", true)
                }
              }
              .enqueue()
        }

        tvMatch.text = "丘比特正在为你匹配优质女生"
        tvOpenCupidDes.text = "开启丘比特，为你匹配优质女生"
        // Reposts the current today-match count and stranger conversation count from the shared
        // list data, so subscribers refresh the cupid texts.
        val matchToday = ConversationListData.getInstance2().matchTodayCount
        val totalNum = ConversationListData.getInstance2().strangerConversations
        UpdateMatchTodayCupidEvent(totalNum, matchToday).post()
      }
    }

    ConversationViewTypeRegistry.registerViewTypes(conversationAdapter)
    // Turns off item change animations for the list.
    recyclerview.itemAnimator = null
    recyclerview.adapter = conversationAdapter
    swipe_refresh_layout.setOnRefreshListener { refreshConversationList() }
    AppEventBus.bindContainerAndHandler(this, CupidEventHandler(this))
    refreshConversationList()
    // Set after the request is issued, so the pull-to-refresh spinner shows during the first load.
    swipe_refresh_layout.isRefreshing = true
  }

  override fun onResume() {
    super.onResume()
    // Only the four listed mission tags act. MissionConfig.isShown is set inside the delayed block
    // before the target lookup, so the popup or fallback runs at most once even when no row is
    // found.
    activity?.lifecycleScope?.launchWhenResumed {
      when (MissionConfig.tag) {
        "FEMALE_SYS_SEND_VOICE_MSG",
        "FEMALE_SYS_GIVE_GIFT",
        "FEMALE_SYS_REPLY",
        "FEMALE_SYS_FEED_COMMENT" -> {
          if (!MissionConfig.isShown) {
            MainHandler.handler.postDelayed({
              MissionConfig.isShown = true
              val view = findGuideTargetView(this@MainConversationMessageFragment)
              if (view != null) {
                // Maps the tag to its popup text; for example, FEMALE_SYS_REPLY falls to the else
                // branch and gets random_three_person.
                val textRes = when (MissionConfig.tag) {
                  "FEMALE_SYS_FEED_COMMENT" -> {
                    R.string.reply_moment
                  }
                  "FEMALE_SYS_SEND_VOICE_MSG" -> {
                    R.string.reply_voice
                  }
                  "FEMALE_SYS_GIVE_GIFT" -> {
                    R.string.give_gift
                  }
                  else -> {
                    R.string.random_three_person
                  }
                }
                MissionPopup(requireActivity(), textRes, view).show()
              } else {
                // With no suitable row on screen, the user is sent to the strangers message screen
                // instead of seeing a popup.
                Router.getInstance().openActivityClass(
                    activity, StrangersMessageActivity::class.java
                )
              }
            }, 300)
          }
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Dismisses the dialog whenever state is saved, so it is not left showing across a
    // configuration change.
    dismissProgressDialog()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    activityBannerView?.release()
    activityBannerView = null
    pendingRequestSubscription?.dispose()
    pendingRequestSubscription = null
    dismissProgressDialog()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The timeout is cancelled only here, not in onDestroyView, so it can still fire once the view
    // is gone.
    CommonUtils.disposeAll(refreshTimeoutSubscription)
    CommonUtils.disposeAll(stateSubscription)
    CommonUtils.disposeAll(null)
  }

  fun dismissProgressDialog() {
    progressDialog.dismiss()
  }

  override fun onVisibilityChanged(visible: Boolean) {
    super.onVisibilityChanged(visible)
    if (visible) {
      EventRequestFactory.sendEvent(
          "message",
          "type",
          "main_conversation_page_enter",
          "type",
          "message"
      )
    }
  }

  /**
   * Disposes any earlier timer first, so at most one timeout is pending at a time. After 10
   * seconds on the main thread, unless stopped, it ends the spinner, dismisses the dialog and
   * shows a toast.
   */
  private fun scheduleRefreshTimeout() {
    CommonUtils.disposeAll(refreshTimeoutSubscription)
    refreshTimeoutSubscription = Observable
        .timer(10, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .filter { !stopped }
        .subscribe {
          // The ?. skips the call when the synthetic view lookup finds no view, as after
          // onDestroyView.
          swipe_refresh_layout?.isRefreshing = false
          dismissProgressDialog()
          ToastHelper.getInstance().showToast("您还没有和任何人说过话，手动刷新试试呢！", true)
        }
  }

  companion object {
    /**
     * Only triggers a request on the shared ConversationListData; the result is handled outside
     * this method.
     */
    private fun refreshConversationList() {
      ConversationListData.getInstance2().requestMixList()
    }

    private fun parseActivityList(jsonData: JsonData): CommonActivityItem =
        CommonActivityItem(jsonData)

    /**
     * Returns the row view of the first single ConversationItem whose user is not the current
     * user, tagged under key 100 with the entity id. The search stops at that item, so the result
     * is null if its row is not laid out. For example, a list with such an item at index 3 returns
     * the view at position 3. Any exception also gives null.
     */
    private fun findGuideTargetView(fragment: MainConversationMessageFragment): View? {
      val data = fragment.conversationAdapter.list
      for ((index, v) in data.withIndex()) {
        if (v is ConversationItem && v.isSingle) {
          val user: User = v.user
          if (!UserSession.CurrentUserHolder.isSelf(user)) {
            return try {
              val targetView = fragment.view?.recyclerview?.layoutManager?.findViewByPosition(index)
              CommonUtils.setTagWithKeyAndIndex(targetView, 100, v.entity.id)
              targetView
            } catch (e: Exception) {
              e.printStackTrace()
              return null
            }
          }
        }
      }
      return null
    }

    /**
     * Runs 300 ms after the activity is resumed. The guide shows only when the stored reply-guide
     * flag is true, and the flag is cleared before the guide is built, so it appears once per flag
     * set.
     */
    fun showReplyMessageGuide(fragment: MainConversationMessageFragment) {
      fragment.activity?.lifecycleScope?.launchWhenResumed {
        MainHandler.handler.postDelayed({
          val targetView = findGuideTargetView(fragment)
          if (fragment.activity == null || targetView == null) {
            return@postDelayed
          }
          fragment.requireActivity().run {
            val kv = MmkvStore.getDefaultKv()
            if (!kv.getBoolean(AlvoRixGuideState.replyMessageGuideKey, false)) {
              return@postDelayed
            }
            kv.putBoolean(AlvoRixGuideState.replyMessageGuideKey, false)
            GuideBuilder().apply {
              setTargetView(targetView)
              setAlpha(150)
              setHighTargetCorner(20)
              setHighTargetPadding(10)
              // The guide blocks both outside touches and taps on the highlighted row, and it
              // dismisses itself.
              configuration.outsideTouchable = false
              configuration.targetClickable = false
              setAutoDismiss(true)
              addComponent(ConversationReplayMessageProvider())
              setOnVisibilityChangedListener(MessageGuideCallback(targetView))
              createGuide().show(fragment.requireActivity())
            }
          }
        }, 300)
      }
    }

    fun hideCupidSearch(
      fragment: MainConversationMessageFragment,
      it: Long
    ) {
      // Does nothing when the fragment has no view.
      fragment.view?.clCupidSearch?.visibility = View.GONE
    }

    /**
     * Cancels the pending timeout and starts a fresh 10-second one.
     */
    fun restartRefreshTimeout(fragment: MainConversationMessageFragment) {
      fragment.scheduleRefreshTimeout()
    }
  }
}
