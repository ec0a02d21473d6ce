/*
 * Sets up the conversation screen from its constructor. It applies status bar padding, shows or
 * hides the birth-match entry and its one-time tooltip, builds the ViewPager tabs and indicator,
 * attaches click handlers, registers MainConversationEventHandler on the fragment and requests
 * entry settings. The init block calls requireView, so the controller can only be built once the
 * fragment's view exists. entrySettingEvent, awardShowing and storeProductId are shared with the
 * event handler and the click classes that receive this controller. The static updateEntryBuoy
 * turns the pointForBuoy text of an EntrySettingEvent into the progress panel.
 */
package app.conversation.cupid

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.databinding.LinearMagicBinding
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.storage.MmkvStore.MmkvFactory
import app.ui.tab.ScaleTabAdapterLarge
import app.user.experiment.UserExperiments
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import com.tencent.mmkv.MMKV
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.feature.conversation.BirthMatchEntryClick
import com.obvovik.lanling.feature.conversation.FemaleRewardClick
import com.obvovik.lanling.feature.conversation.IgnoreUnreadClick
import com.obvovik.lanling.feature.conversation.MainConversationMessageFragment
import com.obvovik.lanling.feature.conversation.OpenFriendSelectClick
import com.obvovik.lanling.feature.conversation.ProgressButtonClick
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.user.model.UserExtra
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.util.CommonUtils.onClick
import app.moment.photo.CollectionUtils.asList
import app.util.CommonUtils.getStringExtraOrEmpty

class MainConversationViewController(
    val fragment: MainConversationFragment,
    val viewBinding: LinearMagicBinding
) {

    /**
     * MainConversationFragment的创建时间
     */
    var createdAt = System.currentTimeMillis()

    /**
     * A fresh identity object per controller; entry requests carry it so their replies can be
     * matched back to this instance.
     */
    val requestTag = Any()


    /**
     * 入口配置下发的商品id
     */
    var storeProductId = 1L


    /**
     * 最近一次收到的入口配置
     */
    var entrySettingEvent: EntrySettingEvent? = null

    /**
     * 奖励动画是否正在显示
     */
    var awardShowing = false

    /**
     * Null until init fills it with two or three pages, in the same order as the tab titles.
     */
    var arrFragment: ArrayList<BaseFragment>? = null

    init {
        val statusBarHeight: Int
        val mmkv: MMKV = MmkvFactory.getDefaultKv()
        val resourceId: Int =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A height stored under "key_notch_height" wins; otherwise the system status bar dimen is
        // used, or 0 if that resource is not found.
        statusBarHeight =
            mmkv.getInt("key_notch_height", if (resourceId > 0) Resources.getSystem()
                .getDimensionPixelSize(resourceId) else 0)
        // Top padding is the status bar height plus the fragment view's own paddingTop, for
        // example 72 + 10 = 82 px; the other sides are set to 0, and the step is skipped if there
        // is no view.
        fragment.view?.findViewById<LinearLayout>(R.id.root_view)?.setPaddingRelative(
            0,
            statusBarHeight + (fragment.view?.paddingTop ?: 0),
            0,
            0
        )

        // The entry group shows only when the config value is exactly true; a missing config, a
        // missing key or a non-Boolean value hides it.
        viewBinding.contentGroup.visibility =
            if (UserExtra.getInstance().config?.get("chatListSyngeneticFate") == true) View.VISIBLE else View.GONE
        // The tooltip appears until it has been hidden once, because hideBirthMatchTooltip stores
        // false under the same key.
        if (UserExtra.getInstance().config?.get("chatListSyngeneticFate") == true && MmkvFactory.getDefaultKv()
                .getBoolean("key_show_birth_match_tooltip_view", true)
        ) {
            logBundleWrapper(
                createBundleWrapper("birthMatch_tooltip_view")
            )
            viewBinding.iconFirst.visibility = View.VISIBLE
            // Hides the tooltip and records that it was seen, 5000 ms after it appears.
            viewBinding.iconFirst.postDelayed({
                hideBirthMatchTooltip(
                    viewBinding.iconFirst
                )
            }, 5000)
        } else {
            viewBinding.iconFirst.visibility = View.GONE
        }

        val pagerTitle: ArrayList<CharSequence>
        arrFragment = ArrayList()
        // Two tabs (message, intimacy) by default, plus a call tab when isCupidCommercialized is
        // set; title i always belongs to page i.
        if (!UserExperiments.isCupidCommercialized) {
            pagerTitle = asList(
                *arrayOf<CharSequence>(
                    fragment.getString(R.string.main_conversation_fragment_title_message),
                    fragment.getString(R.string.main_conversation_fragment_title_intimacy)
                )
            )
            arrFragment = asList(
                *arrayOf<BaseFragment>(
                    MainConversationMessageFragment(),
                    ConversationIntimacyFragment(),
                )
            )
        } else {
            pagerTitle = asList(
                *arrayOf<CharSequence>(
                    fragment.getString(R.string.main_conversation_fragment_title_message),
                    fragment.getString(R.string.main_conversation_fragment_title_intimacy),
                    fragment.getString(R.string.main_conversation_fragment_title_call)
                )
            )
            arrFragment = asList(
                *arrayOf<BaseFragment>(
                    MainConversationMessageFragment(),
                    ConversationIntimacyFragment(),
                    ConversationCallFragment()
                )
            )
        }
        val adapter = BoardPagerAdapter(fragment.childFragmentManager, arrFragment!!, pagerTitle)
        fragment.requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // The offscreen limit equals the page count, so every page is kept alive rather than
        // recreated on swipe.
        fragment.requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
            arrFragment!!.size
        val indicator = fragment.requireView().findViewById<MagicIndicator>(R.id.indicator)
        val view_pager = fragment.requireView().findViewById<ViewPager>(R.id.view_pager)
        // The indicator is only set up when the view has one; ViewPagerHelper.bind keeps its
        // selection in step with the pager.
        indicator?.let {
            val commonNavigator = CommonNavigator(it.context)
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = ScaleTabAdapterLarge(pagerTitle, view_pager)
            it.navigator = commonNavigator
            ViewPagerHelper.bind(it, view_pager)
        }


        // Picks the starting tab from a "sub_index" intent extra, or tab 0.
        restoreSubIndexTab()

        fragment.requireView().findViewById<View>(R.id.friend)
            .onClick(OpenFriendSelectClick(this))


        viewBinding.moreButton.onClick(BirthMatchEntryClick(this))
        viewBinding.contentPanel.onClick(ProgressButtonClick(this))
        viewBinding.backButton.onClick(IgnoreUnreadClick(this))
        viewBinding.effectView.onClick(FemaleRewardClick(this))
        // Hands the handler to AppEventBus with the fragment as its container, after the views it
        // touches are set up.
        AppEventBus.bindContainerAndHandler(fragment, MainConversationEventHandler(this))
        requestEntrySetting()
    }

    companion object {
        @JvmStatic
        fun updateEntryBuoy(c: MainConversationViewController, event: EntrySettingEvent) {
            // Does nothing while the award shows, for non-female users, or outside the
            // isNewWomanMissionGuide experiment; storeProductId is not updated in those cases
            // either.
            if (!c.awardShowing) {
                if (UserSession.instance.user.isFemale) {
                    if (UserExperiments.isNewWomanMissionGuide) {
                        c.storeProductId = event.storeProductId
                        c.viewBinding.apply {
                            // pointForBuoy is numeric text. Empty text hides the panel. A value
                            // from 0 to 50 shows "n/50" with progress n, for example "30" gives
                            // "30/50" and progress 30. Anything else, such as "80" or "-5", shows
                            // the subtitle instead. Any non-empty value must parse as an Int,
                            // because toInt() is called without a catch.
                            if (event.pointForBuoy.isEmpty()) {
                                c.viewBinding.contentPanel.visibility =  View.GONE
                            } else if (event.pointForBuoy.toInt() in 0..50) {
                                titleText.visibility = View.VISIBLE
                                titleText.text = event.pointForBuoy + "/50"
                                loadingBar.progress = event.pointForBuoy.toInt()
                                subtitleText.visibility = View.GONE
                                c.viewBinding.contentPanel.visibility =  View.VISIBLE
                            } else {
                                titleText.visibility = View.GONE
                                loadingBar.progress = event.pointForBuoy.toInt()
                                subtitleText.visibility = View.VISIBLE
                                c.viewBinding.contentPanel.visibility =  View.VISIBLE
                            }

                        }
                    }
                }
            }
        }

        @JvmStatic
        fun hideBirthMatchTooltip(view: ImageView) {
            view.visibility = View.GONE
            MmkvFactory.getDefaultKv().putBoolean("key_show_birth_match_tooltip_view", false)
        }
    }

    /** Back on screen: a "sub_index" extra of a new intent selects its tab. */
    fun onResumed() {
        restoreSubIndexTab()
    }

    fun restoreSubIndexTab() {
        // Reads "sub_index" as a string and removes it, so a given intent selects its tab only
        // once. Unparseable text falls back to 0, and so does an index not below the page count:
        // "2" opens the third tab with three pages but tab 0 with two.
        val reset = fragment.activity?.intent?.hasExtra("sub_index") ?: false
        var index = 0
        if (reset) {
            val stringIndex =
                fragment.activity?.intent?.getStringExtraOrEmpty("sub_index")
            stringIndex?.let {
                try {
                    index = it.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    index = 0
                }
                // The extra is only removed when the string value could be read.
                fragment.activity?.intent?.removeExtra("sub_index")
            }
        }
        val adapter = fragment.requireView().findViewById<ViewPager>(R.id.view_pager).adapter
        if (index < (adapter?.count ?: 0)) {
            //设置viewpager切换
            fragment.requireView().findViewById<ViewPager>(R.id.view_pager)
                .setCurrentItem(index)
        } else {
            fragment.requireView().findViewById<ViewPager>(R.id.view_pager)
                .setCurrentItem(0)
        }
    }

    /**
     * Applies the server conversation list first, then enqueues a JSON request to ENTRY_SETTING
     * tagged with requestTag; its reply comes back as an EntrySettingEvent to the handler.
     */
    fun requestEntrySetting() {
        ConversationListData.getInstance2().applyServerList()
        val tag: Any = requestTag
        val lastRefreshTime = MmkvFactory.getUserKv()?.getLong(
            "key_entry_setting_last_refresh_time", 0L
        ) ?: 0L
        val now: Long = System.currentTimeMillis()

        val request = JsonEventRequest(tag, EntrySettingEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ENTRY_SETTING)
        request.enqueue()

        // Records the send time in the user kv; with no user kv, nothing is recorded.
        MmkvFactory.getUserKv()?.putLong(
            "key_entry_setting_last_refresh_time", now
        )
    }
}
