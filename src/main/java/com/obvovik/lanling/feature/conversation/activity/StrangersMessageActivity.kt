/*
 * Lists stranger conversations above a cupid matching area, with most updates arriving through the
 * app event bus rather than direct calls. On create it binds the views, registers the handlers and
 * then posts an UpdateMatchTodayCupidEvent built from the shared stranger list and today's match
 * count. The first render therefore goes through the same handler as later updates. showList
 * removes nulls, filters the list and diffs it into the adapter, then sets the empty or content
 * state and the match count text. A CupidSwitchEvent saves the switch result and swaps which view
 * group is shown, and a delayed check may open a mission popup anchored to the first row.
 */
package com.obvovik.lanling.feature.conversation.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import common.list.diff.BaseDiffFactory
import app.shared.base.view.list.diff.adapter.filterStrangers
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.databinding.LiveRoomBinding
import app.conversation.diff.DiffCallbackFactory
import app.conversation.item.ConversationItem
import app.chat.notification.DefaultConversationHolder
import e.i0.d.j.k0.v.mission.config.MissionConfig
import e.i0.d.j.k0.v.mission.popup.MissionPopup
import app.moment.photo.CollectionUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.event.conversation.CupidSwitchEvent
import com.obvovik.lanling.event.conversation.UpdateMatchTodayCupidEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.StatusLayout
import com.airbnb.lottie.LottieAnimationView
import executor.MainHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

@Keep
class StrangersMessageActivity : ToolbarActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mStatusLayout: StatusLayout? = null
    private val mAdapter = DiffCallbackFactory<ConversationItem>()
    private val requestTag = Any()
    private var receiveNum = 0

    // Binds every required view of the layout, failing on the first one that is missing
    private val viewBinding: LiveRoomBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_stranger_message, null, false)
        val animaCupid = view.findViewById<LottieAnimationView>(R.id.animaCupid)
            ?: throw NullPointerException("Missing required view with ID: animaCupid")
        val clCupidState = view.findViewById<ConstraintLayout>(R.id.clCupidState)
            ?: throw NullPointerException("Missing required view with ID: clCupidState")
        val groupCupidClose = view.findViewById<Group>(R.id.groupCupidClose)
            ?: throw NullPointerException("Missing required view with ID: groupCupidClose")
        val groupCupidOpen = view.findViewById<Group>(R.id.groupCupidOpen)
            ?: throw NullPointerException("Missing required view with ID: groupCupidOpen")
        val imgCupidInactivated = view.findViewById<ImageView>(R.id.imgCupidInactivated)
            ?: throw NullPointerException("Missing required view with ID: imgCupidInactivated")
        val imgMore = view.findViewById<ImageView>(R.id.imgMore)
            ?: throw NullPointerException("Missing required view with ID: imgMore")
        val imgOpenCupid = view.findViewById<ImageView>(R.id.imgOpenCupid)
            ?: throw NullPointerException("Missing required view with ID: imgOpenCupid")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: recyclerView")
        val statusLayout = view.findViewById<StatusLayout>(R.id.status_layout)
            ?: throw NullPointerException("Missing required view with ID: statusLayout")
        val tvCupidInactivated = view.findViewById<TextView>(R.id.tvCupidInactivated)
            ?: throw NullPointerException("Missing required view with ID: tvCupidInactivated")
        val tvMatch = view.findViewById<TextView>(R.id.tvMatch)
            ?: throw NullPointerException("Missing required view with ID: tvMatch")
        val tvMatchContent = view.findViewById<TextView>(R.id.tvMatchContent)
            ?: throw NullPointerException("Missing required view with ID: tvMatchContent")
        val tvOpenCupidDes = view.findViewById<TextView>(R.id.tvOpenCupidDes)
            ?: throw NullPointerException("Missing required view with ID: tvOpenCupidDes")
        // The root is cast to LinearLayout, so the layout's root must be that type, or the first
        // access throws ClassCastException.
        LiveRoomBinding(
            view as LinearLayout, animaCupid, clCupidState, groupCupidClose, groupCupidOpen,
            imgCupidInactivated, imgMore, imgOpenCupid, recyclerView, statusLayout,
            tvCupidInactivated, tvMatch, tvMatchContent, tvOpenCupidDes
        )
    }
    /**
     * Evaluated once, on first use. It reads the current user's session at that moment and picks
     * the opposite-sex wording for the match count text.
     */
    private val sex by lazy {
        if (UserSession.currentUserHolder.userSession.isMale()) "女生" else "男生"
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // Reading viewBinding here triggers the lazy inflation, so a missing view makes creation
        // fail at this point.
        setContentView(viewBinding.root)
        setLightStatusBar()
        initToolbar()
        setTitle("新的招呼")
        // The order matters here. The handlers must be registered before initData posts its event,
        // or the first list would never render. initView must also run before initAdapter, which
        // reads mRecyclerView.
        initEvent()
        initView()
        initAdapter()
        initData()
    }

    private fun initData() {
        // Posting rather than calling showList directly makes the initial render use the same
        // main-thread handler as every later update.
        UpdateMatchTodayCupidEvent(
            ConversationListData.instance.strangerConversations,
            ConversationListData.instance.matchTodayCount
        ).post()

        showMissionTip()
    }

    private fun initView() {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("chat_greetings_entry_click"))
        // These lookups find views inside the bound root, because setContentView has already
        // installed it.
        mRecyclerView = findViewById(R.id.recycler_view)
        mStatusLayout = findViewById(R.id.status_layout)
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirst: Boolean) {
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UpdateMatchTodayCupidEvent) {
                showList(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CupidSwitchEvent) {
                UserExtra.getInstance().run {
                    // The switch result is stored in UserExtra and saved before any view changes.
                    cupidSwitchResult = event.result
                    saveUserExtra()
                }
                viewBinding.container.setBackgroundColor(CommonUtils.getColorRes(if (event.result) R.color.color_F5EEFF else R.color.color_F2F2F2))
                // A true result logs the toggle-on event, hides group1 and shows group2. False
                // logs toggle-off and reverses both.
                if (event.result) {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("cupid_toggle_on"))
                    CommonUtils.hideView(viewBinding.group1)
                    CommonUtils.showView(viewBinding.group2)
                } else {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("cupid_toggle_off"))
                    CommonUtils.showView(viewBinding.group1)
                    CommonUtils.hideView(viewBinding.group2)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ConversationListUpdateEvent) {
            }
        })
    }

    private fun initAdapter() {
        mAdapter.register(1, null, DefaultConversationHolder::class.java, 20)
        mRecyclerView?.adapter = mAdapter
    }

    private fun showList(event: UpdateMatchTodayCupidEvent) {
        // Copying first keeps removeNulls from changing the event's list, which on the initial
        // post is the list held by ConversationListData.
        val data = ArrayList(event.mStrangerList)
        CollectionUtils.removeNulls(data)
        // dispatchUpdates diffs the filtered list against the adapter's current items instead of
        // doing a full refresh. EmptyStrangerCallback receives the completion callback.
        mAdapter.diffHelper.dispatchUpdates(data.filterStrangers(EmptyStrangerCallback()))

        if (data.isEmpty()) {
            mStatusLayout?.showEmpty("没有新的招呼")
        } else {
            mStatusLayout?.showContent()
        }
        // Runs on every update. A count of zero leaves the previous text unchanged.
        updateCupidNum(event.cupidNum)
    }

    private fun showMissionTip() {
        // The block runs once the lifecycle reaches at least CREATED. The check itself is posted
        // 300 ms later on the main handler, which gives the first row time to be laid out before
        // findViewByPosition(0) is tested.
        lifecycleScope.launchWhenCreated {
            MainHandler.handler.postDelayed({
                // The popup opens in two cases. The first needs all of these: the activity was
                // opened with from equal to "mission", no mission popup is loading, the adapter
                // has items and the first row is on screen. The second needs only
                // MissionConfig.tag to match one of the four listed tags, whatever the other
                // conditions.
                if ((intent.getStringExtra("from") != null
                            && !MissionConfig.isLoading
                            && intent.getStringExtra("from") == "mission"
                            && mAdapter.itemCount > 0
                            && viewBinding.recyclerView.layoutManager?.findViewByPosition(0) != null)
                    || MissionConfig.tag == "FEMALE_SYS_SEND_VOICE_MSG"
                    || MissionConfig.tag == "FEMALE_SYS_GIVE_GIFT"
                    || MissionConfig.tag == "FEMALE_SYS_REPLY"
                    || MissionConfig.tag == "FEMALE_SYS_FEED_COMMENT"
                ) {
                    // Setting this before showing the popup blocks the "mission" branch on later
                    // checks until it is reset elsewhere. The tag branch does not read it.
                    MissionConfig.isLoading = true
                    // For example, tag "FEMALE_SYS_GIVE_GIFT" picks R.string.give_gift.
                    // "FEMALE_SYS_REPLY", and any other value, falls through to
                    // R.string.random_three_person.
                    val strRes = when (MissionConfig.tag) {
                        "FEMALE_SYS_FEED_COMMENT" -> R.string.reply_moment
                        "FEMALE_SYS_SEND_VOICE_MSG" -> R.string.reply_voice
                        "FEMALE_SYS_GIVE_GIFT" -> R.string.give_gift
                        else -> R.string.random_three_person
                    }
                    // The anchor is the first row's view. When only the tag branch passed, that
                    // view was never checked and may be null.
                    MissionPopup(this@StrangersMessageActivity, strRes,
                        viewBinding.recyclerView.layoutManager?.findViewByPosition(0)
                    ).show()
                }
            }, 300)
        }
    }

    private fun updateCupidNum(num: Int) {
        if (num != 0)
            // For example, num 3 for a male user gives text with 3 and the female wording chosen
            // by sex.
            viewBinding.textC.text = "今日已匹配 $num 位优质$sex "
    }

    /**
     * Its callback does nothing, since showList sets the empty state itself.
     */
    class EmptyStrangerCallback : BaseDiffFactory.StrangerListCallback() {
        override fun onSubmitted() {
        }
    }
}
