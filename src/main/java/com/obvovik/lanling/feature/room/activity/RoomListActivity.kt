/*
 * Shows the chat-room list screen, with a tab strip and a pager of room sublists, and drives the
 * room-creation and recommendation flows around it. On create it registers event-bus handlers,
 * requests the room tags, and starts a polling timer. The tags reply builds the pages, and the
 * identity-verification reply decides what the create-room button leads to. Both requests share
 * mRequestTag, so the handlers can pick out this screen's replies. The recommendation timers are
 * collected into disposables that onDestroy releases.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.databinding.ConstraintMagicPagerBinding
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import e.i0.app.init.ToastHelper
import app.request.EventRequestFactory
import app.room.enter.RoomEntryChecker
import app.room.event.RecommendRoomDialogFragment
import app.ui.tab.TitleAdapter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomTagsEvent
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.room.fragment.AVRoomFollowSublistFragment
import com.obvovik.lanling.feature.room.fragment.AVRoomSublistFragment
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@Keep
class RoomListActivity : ToolbarActivity() {


    /**
     * The event handlers are bound in initEvent before initData sends the tags request, so the
     * reply cannot arrive before anything is listening for it.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "聊天室"
        initEvent()
        initBind()
        initData()
        // A missing "from" extra is logged as "default".
        val from = intent.getStringExtra("from") ?: "default"

        // Reports entering the room list together with where it was opened from
        EventRequestFactory.logEvent(from, "from", "av_room_list_enter", "from", from)

        checkJumpRoom()

    }

    /**
     * Enters a room straight away only when the launching intent carries a "roomId" extra;
     * otherwise it does nothing.
     */
    private fun checkJumpRoom() {
        val roomId = intent.getStringExtra("roomId")
        roomId ?: return
        RoomEntryChecker.getInRoomCheck(Any(), roomId)
    }

    /**
     * Inflates the layout by hand and builds the binding from its three views. It throws a
     * NullPointerException naming the first of createRoom, tabLayout or viewPager that is missing.
     * Because it is lazy, the first access (setContentView in onCreate) does the inflation.
     */
    private val viewBinding: ConstraintMagicPagerBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_av_room_list_main, null, false)
        val createRoom = view.findViewById<TextView>(R.id.create_room)
        createRoom?.let {
            val tabLayout = view.findViewById<MagicIndicator>(R.id.tab_layout)
            tabLayout?.let {
                val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.let {
                    return@lazy ConstraintMagicPagerBinding(view as ConstraintLayout, createRoom, tabLayout, viewPager)
                }
                throw NullPointerException("Missing required view with ID: ".plus("viewPager"))
            }
            throw NullPointerException("Missing required view with ID: ".plus("tabLayout"))
        }
        throw NullPointerException("Missing required view with ID: ".plus("createRoom"))
    }

    private fun initBind() {

        // Each click (with 1000 ms handed to the click helper) sends a full-verification request.
        // The VerifyResultEvent reply is handled in initEvent.
        CommonUtils.setOnClickListener(viewBinding.createRoom, 1000L) {
            val request = EventRequestFactory.createRequest(mRequestTag, "requestTag", mRequestTag, VerifyResultEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.FULL_VERIFY)
            request.enqueue()
        }
    }

    /**
     * One tag shared by the tags and verification requests. Their replies are told apart by event
     * type.
     */
    private val mRequestTag = Any()
    private fun initData() {
        val request = EventRequestFactory.createRequest(mRequestTag, "requestTag", mRequestTag, RoomTagsEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_TAGS)
        request.enqueue()

        // Ticks every 3 s on the main thread. A tick reaches startShowRecommendDialog only while
        // currentShowTimes is at most 3 and audio is idle, so at most three recommendation timers
        // are started.
        mTimerDisposable2 = Observable.interval(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .filter(Predicate<Long> { currentShowTimes <= recommendDialogMaxAppearTimes })
                .filter(Predicate<Long> { AudioStateManager.isAudioIdle() })
                .subscribe(Consumer<Long> {
                    startShowRecommendDialog(currentShowTimes)
                })
    }


    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            @Subscribe
            fun onEvent(event: RoomTagsEvent) {
                // Events go out over a shared bus, so replies to other screens' requests for room
                // tags are ignored.
                if (event.isFromThisRequestTag(mRequestTag)){
                    initViewPager(event)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {

                // Results other than these four strings are ignored.
                when (event.result) {
                    "success" -> {
                        Router.getInstance().openRoomProfileEdit(this@RoomListActivity, "")
                    }

                    "verifying" -> {
                        ToastHelper.getInstance().showToast("实名认证正在审核中", true)

                    }

                    "failed" -> {
                        showFullVerifyDialog()
                    }

                    "unverified" -> {
                        showFullVerifyDialog()

                    }
                }

            }
        })
    }

    private val mFragments: MutableList<BaseFragment> = ArrayList()
    private val mTitles: MutableList<CharSequence> = ArrayList()

    /**
     * Builds two parallel lists that must keep the same order and length: a recommended page with
     * an empty tag, then one page per server tag in the order received, and then the follow page.
     * For example, two tags give four titles and four fragments.
     */
    private fun initViewPager(event: RoomTagsEvent) {
        val tabIndicator = viewBinding.tabLayout

        mTitles.add("推荐")
        val bundle = Bundle()
        val roomListFragment = AVRoomSublistFragment()
        bundle.putString("tag", "")
        roomListFragment.arguments = bundle
        mFragments.add(roomListFragment)
        event.tags.forEach {
            val tagDesc = it.desc
            mTitles.add(tagDesc)

            val tag = it.name
            val tagBundle = Bundle()
            val tagFragment = AVRoomSublistFragment()
            tagBundle.putString("tag", tag)
            tagFragment.arguments = tagBundle
            mFragments.add(tagFragment)
        }
        mTitles.add("关注")
        val followFragment = AVRoomFollowSublistFragment()
        mFragments.add(followFragment)
        // Without an indicator the pager still works, just with no tab strip.
        if (tabIndicator != null) {
            tabIndicator.setBackgroundColor(CommonUtils.getAppContext().resources.getColor(R.color.cpColorWhite))
            val adapter = CommonNavigator(tabIndicator.context)
            adapter.isAdjustMode = false
            adapter.adapter = TitleAdapter(mTitles, viewBinding.viewPager)
            tabIndicator.navigator = adapter
            // Keeps the tab strip's selection and scroll in step with the pager.
            ViewPagerHelper.bind(tabIndicator, viewBinding.viewPager)
        }

        val pagerAdapter = BoardPagerAdapter(supportFragmentManager, mFragments, mTitles)
        val pager = viewBinding.viewPager
        // Page selections are passed on to the adapter through selectPage.
        pager.addOnPageChangeListener(PageChangeListener(pagerAdapter))
        pager.adapter = pagerAdapter
        // Setting the limit to the page count keeps every page alive once created, so switching
        // tabs does not recreate fragments.
        pager.offscreenPageLimit = mFragments.size
        pager.currentItem = 0
    }


    private fun showFullVerifyDialog() {
        LanLingNormalDialog.showByResId(supportFragmentManager, R.string.action_tip,
                R.string.av_room_create_full_verify_dialog_message,
                R.string.action_cancel,
                R.string.av_room_create_full_verify_dialog_positive_button,
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    // Only the primary button has an action. It opens the full-verification
                    // screen.
                    override fun onPrimaryClick() {
                        Router.getInstance().openActivityClass(this@RoomListActivity, VerifyFullActivity::class.java)
                    }
                })
    }

    class PageChangeListener(private val adapter: BoardPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            adapter.selectPage(position)
        }
    }

    /**
     * Caps how many recommendation timers are started. currentShowTimes counts from 1 and names
     * the next show step.
     */
    private val recommendDialogMaxAppearTimes = 3
    private var currentShowTimes = 1
    /**
     * Each call picks its delay from the step number passed in. Ticks come 3 s apart, so with
     * audio idle, step 1 at 3 s shows at about 6 s, step 2 at 6 s shows at about 39 s, and step 3
     * at 9 s shows at about 72 s.
     */
    private fun startShowRecommendDialog(time: Int) {
        if (currentShowTimes > recommendDialogMaxAppearTimes) {
            return
        }
        // Each further recommendation waits longer before it is shown
        val delayTime = when (time) {
            1 -> 3000L
            2 -> 33000L
            3 -> 63000L
            else -> Long.MAX_VALUE

        }
        // The counter goes up before the timer starts, so the next polling tick uses the next
        // step, and after the third step the interval filter stops calling this.
        currentShowTimes += 1


        // Each call overwrites mTimerDisposable, so only the latest timer is held there. The
        // collection below keeps all of them.
        mTimerDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS).compose(ObservableTransformer<Long, Long> { CommonUtils.applySchedulers(it) })
                .subscribe(Consumer<Long> {
                    val roomRecommendDialogFragment = RecommendRoomDialogFragment()
                    // The user cannot dismiss the recommendation dialog by tapping outside it or
                    // pressing back.
                    roomRecommendDialogFragment.isCancelable = false
                    roomRecommendDialogFragment.fromName = "RoomList"
                    roomRecommendDialogFragment.show(supportFragmentManager, RecommendRoomDialogFragment.TAG)
                })
        mTimerDisposable?.let { mTimerDisposables.add(it) }

    }

    /**
     * Disposing the handles, with every recommendation timer kept in mTimerDisposables, stops
     * pending timers from showing a dialog after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerDisposable?.dispose()
        mTimerDisposable2?.dispose()
        mTimerDisposables.dispose()
        mTimerDisposable = null
        mTimerDisposable2 = null
    }

    /**
     * Holds only the most recently started recommendation timer.
     */
    var mTimerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Holds the 3-second polling interval started in initData.
     */
    var mTimerDisposable2: io.reactivex.disposables.Disposable? = null
    /**
     * Collects every recommendation timer so onDestroy can release them all together.
     */
    private val mTimerDisposables = io.reactivex.disposables.CompositeDisposable()
}
