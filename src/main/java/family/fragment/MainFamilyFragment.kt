/*
 * Hosts the main family screen: four family lists in a tabbed pager, a remote-config activity
 * banner, the user's own family card with its chest, and the join-then-open-chat flow.
 * onViewCreated builds the pager and click handlers, binds a FamilyEventHandler, and then sends
 * the my-family and recommendation requests. Their replies come back as events that call
 * showMyFamily or show dialogs. All requests share requestTag so the handler can drop foreign
 * replies. progressDialog and activityBanner are shared state: showProgress creates and reuses the
 * dialog and dismissProgress hides it, while the banner lives from the first showMyFamily until
 * onDestroyView.
 */
package family.fragment

import android.app.ProgressDialog
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController
import app.config.featurekeys.FeatureKeys
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.storage.MmkvStore.MmkvFactory
import app.ui.tab.ScaleTabAdapterLarge
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.MainFamilyEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import app.family.chest2.FamilyChestHelper
import app.im.ChatInfoApi
import im.chat.history.model.ChatHistoryResult
import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MainFamilyFragment : BaseFragment() {
  
  /**
   * Created lazily by showProgress and reused for every later join attempt.
   */
  private var progressDialog: ProgressDialog? = null
  private var activityBanner: BannerController? = null

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the banner bound to this view. The controller field is cleared so the next view builds its own.
    activityBanner?.release()
    activityBanner = null
  }

  fun loadMainFamily(isRefresh: Boolean) {
    // The reply arrives as MainFamilyEvent and reaches showMyFamily through FamilyEventHandler.
    JsonEventRequest(requestTag, MainFamilyEvent::class.java).apply {
      requestData.requestUrl = ApiUrls.MAIN_FAMILY_URL
    }.enqueue()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.main_family_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val kv = MmkvFactory.getDefaultKv()
    // Looks up the platform status bar height resource. An identifier of 0 means it was not found,
    // and the fallback is then 0.
    val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
    // A stored notch height overrides the system value. For example, with nothing stored and a 63
    // px status bar, 63 px is added to the existing top padding.
    val statusHeight = kv.getInt("key_notch_height", if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0)
    // Only the top padding grows; start, end and bottom are set to 0.
    this.view?.let { it.setPaddingRelative(0, it.paddingTop + statusHeight, 0, 0) }

    val titles = listOf<CharSequence>(
        getString(R.string.main_family_tab_all),
        getString(R.string.main_family_tab_day),
        getString(R.string.main_family_tab_week),
        getString(R.string.main_family_tab_footprint)
    )
    // The order must match titles, because the adapter pairs pages and titles by index.
    val fragments = arrayListOf(
        FamilyListFragment.newInstance("all"),
        FamilyListFragment.newInstance("day"),
        FamilyListFragment.newInstance("week"),
        FamilyListFragment.newInstance("footprint")
    )
    val adapter = BoardPagerAdapter(childFragmentManager, fragments, titles)

    requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
    // A limit equal to the page count (4) keeps every list fragment alive while switching tabs.
    requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
    val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
    val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
    // The null check lets the pager work without tabs when the layout lacks the indicator.
    if (magicIndicator != null) {
      val commonNavigator = CommonNavigator(magicIndicator.context)
      commonNavigator.setAdjustMode(false)
      val scaleTabAdapter = ScaleTabAdapterLarge(titles, viewPager)
      commonNavigator.setAdapter(scaleTabAdapter)
      magicIndicator.navigator = commonNavigator
      // bind forwards page scrolls and selections to the indicator so the tab highlight follows
      // the pager.
      ViewPagerHelper.bind(magicIndicator, viewPager)
    }
    requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0

    requireView().findViewById<TextView>(R.id.create_family)?.run {
      CommonUtils.setOnClickListener(this) {
        Router.getInstance().checkFamilyCreatePermission(
          this@MainFamilyFragment,
          MAIN_FAMILY_PAGE
        )
      }
    }

    CommonUtils.setOnClickListener(requireView().findViewById(R.id.my_family_view)) {
      // showMyFamily stores a Family as this view's tag. Until it has done so, the tag is not a
      // Family and the click does nothing.
      val tagThis = CommonUtils.getTagCached<Any>(it)
      if (tagThis is Family) {
        Router.getInstance().openMyFamily(
          it.context,
          tagThis,
          MAIN_FAMILY_PAGE
        )
      }
    }

    // The handler is bound before the two requests below are sent, so their replies have a
    // subscriber.
    AppEventBus.bindContainerAndHandler(this, FamilyEventHandler(this))
    loadMainFamily(false)
    requestRecommendFamilies()
  }

  /**
   * One identity object is shared by every request from this fragment. Events compare against it
   * to decide whether they belong here, and it exists from construction, before any request.
   */
  val requestTag = Any()

  fun requestRecommendFamilies() {
    JsonEventRequest(requestTag, MainFamilyRecommendDialogEvent::class.java).apply {
      requestData.requestUrl = ApiUrls.MAIN_FAMILY_RECOMMEND_DIALOG_URL
    }.enqueue()
  }

  fun dismissProgress() {
    // Acts only while the fragment is at least STARTED.
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      return
    }
    if (progressDialog != null && progressDialog!!.isShowing) {
      progressDialog!!.dismiss()
    }
  }

  // Pages through the chat history from the last loaded time up to end; the family chat opens once the stream completes.
  fun requestChatInfo(chatId: String, start: Long, end: Long) {
    val chatInfoApi = ChatInfoApi.instance
    // ChatInfoApi pushes results into the emitter. applySchedulers sets the threads, and an error
    // closes the progress dialog without opening the chat.
    Observable.create(ObservableOnSubscribe<ChatHistoryResult> { emitter -> chatInfoApi.loadChatInfo(chatId, start, end, emitter) })
      .compose(ObservableTransformer<ChatHistoryResult, ChatHistoryResult> { CommonUtils.applySchedulers(it) })
      .subscribe(Consumer<ChatHistoryResult> { result ->
        requestChatInfo(chatId, result.lastTime, end)
      }, Consumer<Throwable> { error ->
        dismissProgress()
        error.printStackTrace()
      }, { openFamilyChat(chatId) }).run {
      // Ties the subscription to this fragment as lifecycle owner so it is disposed along with it.
      CommonUtils.disposeOnLifecycleOwner(this, this@MainFamilyFragment)
    }
  }

  fun showMyFamily(event: MainFamilyEvent) {
    val activityString = RemoteConfigClient.getInstance().getString(FeatureKeys.FAMILY__ACTIVITY, "")
    val arrays: JsonData = JsonData.create(activityString)
    // Each element of the configured JSON list becomes a CommonActivityItem through parseActivity.
    val activities = CommonUtils.mapList(arrays, ::parseActivity)

    // The banner is built once per view. Later calls re-filter the same controller with the
    // fresh activity list.
    if (activityBanner == null) {
      activityBanner = BannerController(
        FeatureKeys.FAMILY__ACTIVITY,
        layoutInflater.context,
        view?.findViewById<View>(R.id.activities_view),
        activities, "", null
      )
    } else {
      activityBanner?.filterPermitted(activities)
    }
    // Runs after either creating or re-filtering, so every reply rebinds the banners.
    activityBanner?.bindBanners()
    // An empty chatId means the user has no family. The card and the chest are hidden and nothing
    // else on the card is updated.
    if (TextUtils.isEmpty(event.myFamily.chatId)) {
      val familyView: LinearLayout? = view?.findViewById(R.id.my_family_layout)
      if (familyView != null) familyView.visibility = View.GONE
      requireView().findViewById<View>(R.id.familyChest).visibility = View.GONE
    } else {
      val familyView: LinearLayout? = view?.findViewById(R.id.my_family_layout)
      if (familyView != null) familyView.visibility = View.VISIBLE
      val draweeView = view?.findViewById<SimpleDraweeView>(R.id.family_avatar)
      AvatarBinder.bind(draweeView, event.myFamily.myFamilyLoadParam)
      val familyDressUp = event.myFamily.familyDressUp
      if (familyDressUp != null) {
        val familyDecorationLayout = requireView().findViewById<FamilyDecorationLayout>(R.id.family_avatar_decoration)
        familyDecorationLayout.loadDecoration(familyDressUp)
      }
      // The medal shows only when an icon URL exists and is requested at 48 by 10.
      if (TextUtils.isEmpty(event.myFamily.medalIcon)) {
        requireView().findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.GONE
      } else {
        requireView().findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.VISIBLE
        AvatarBinder.bind(
          requireView().findViewById(R.id.ivMedalIcon),
          ImageRequestConfig.Builder()
            .setUrl(event.myFamily.medalIcon)
            .setWidth(48)
            .setHeight(10)
            .build()
        )
      }

      val familyNameView = requireView().findViewById<TextView>(R.id.family_name)
      familyNameView?.text = event.myFamily.name
      val familyIcon = requireView().findViewById<SimpleDraweeView>(R.id.family_icon)
      AvatarBinder.bind(
        familyIcon,
        ImageRequestConfig.Builder()
          .setUrl(event.myFamily.familyInfo.levelIcon)
          .setWidth(20)
          .setHeight(20)
          .build()
      )
      val familyOwner = requireView().findViewById<TextView>(R.id.family_owner)
      familyOwner?.text = CommonUtils.getStringRes(
        R.string.owner_desc_prefix,
        event.myFamily.owner.name
      )

      val myFamilyView = requireView().findViewById<View>(R.id.my_family_view)
      myFamilyView?.apply {
        // Stores this Family as the card's tag, which the my_family_view click listener reads to
        // open the family.
        CommonUtils.setViewTagSimple(this, event.myFamily)
      }

      // Loads the chest for the user's own family id; a FamilyChestRefresh event reloads the same
      // view later.
      FamilyChestHelper.loadChestHome(requireView().findViewById(R.id.familyChest), event.myFamily.id, parentFragmentManager)

    }
  }

  private fun openFamilyChat(chatId: String) {
    dismissProgress()
    // If no local conversation exists for chatId, nothing opens, and the progress dialog has
    // already been closed.
    val conversation = ConversationManager.instance.getConversation(chatId) ?: return
    // The family id is read from the conversation's extData, and optString tolerates a missing
    // key.
    val familyId = conversation.extData.optString("familyId")
    Router.getInstance().openFamily(
      chatId,
      familyId,
      "family"
    )
  }


  companion object {
    private const val MAIN_FAMILY_PAGE: String = "main_family_page"

    private fun parseActivity(rawData: JsonData): CommonActivityItem {
      return CommonActivityItem(rawData)
    }


    fun showProgress(fragment: MainFamilyFragment, message: String?) {
      // Like dismissProgress, does nothing below STARTED.
      if (!fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        return
      }
      // The dialog is built once per fragment with the message given at that time, and later calls
      // reuse it.
      if (fragment.progressDialog == null) {
        fragment.progressDialog = ProgressDialog(
          fragment.requireContext())

        fragment.progressDialog?.setMessage(message)
      }
      fragment.progressDialog?.show()
    }


    fun showFullVerifyDialog(fragment: MainFamilyFragment) {
      // Shown in the child fragment manager. Its primary button goes to VerifyFullDialogListener.
      LanLingNormalDialog.showByResId(
        fragment.childFragmentManager,
        R.string.action_tip,
        R.string.family_create_full_verify_dialog_message,
        R.string.action_cancel,
        R.string.family_create_full_verify_dialog_positive_button,
        VerifyFullDialogListener(fragment)
      )
    }
  }
}
