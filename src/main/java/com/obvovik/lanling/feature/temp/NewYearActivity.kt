/*
 * Hosts a two-page ViewPager (JingjiFragment, JifuqiFragment) with two header tabs. isJingliSelect
 * keeps the tabs and the pager in step: tab clicks and page swipes both update it and then call
 * updateBigTitle. On creation the activity fetches blessing data, which comes back as an
 * ActivityBlessingEvent on the main thread and fills the avatar and the text fields. It also logs
 * a page-enter event with its source.
 */
package com.obvovik.lanling.feature.temp

import android.graphics.Color
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import app.util.CommonUtils.onClick
import app.util.CommonUtils.logBundleWrapper
import app.util.CommonUtils.putStringParam
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.lanling.main.feature.temp.JifuqiFragment
import app.lanling.main.feature.temp.JingjiFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.temp.ActivityBlessingEvent
import com.obvovik.lanling.router.Router
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.temp_activity_new_year.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class NewYearActivity : ToolbarActivity() {
    /**
     * True while the first page (JingjiFragment) is the selected one. It drives both the tab
     * highlight and the pager position.
     */
    private var isJingliSelect = true
    private val mRequest = Object()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.temp_activity_new_year)
        initToolbar()
        initView()
        initBind()
        initEvent()
        initData()
        // A missing or blank "from" extra is logged as "default".
        val from = intent.getStringExtra("from")
        CommonUtils.createBundleWrapper("activity_page_enter").apply {
            putStringParam("from", if (!from.isNullOrBlank()) from else "default")
        }.logBundleWrapper()
    }

    private fun initView() {
        title = "集牛年福气，领新年红包"
        val newYearPagerAdapter = NewYearPagerAdapter(supportFragmentManager)
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        view_pager.offscreenPageLimit = 2
        view_pager.currentItem = 0
        view_pager.adapter = newYearPagerAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Position 0 selects the first tab, and position 1 selects the second.
                isJingliSelect = position == 0
                updateBigTitle()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        jinglibang.isSelected = isJingliSelect
        updateBigTitle()
    }

    /**
     * The adapter builds its fragments once when it is created and returns the same instances
     * after that. The fixed count of 2 matches the list size. Behavior value 1 is
     * FragmentPagerAdapter's resume-only-current-fragment mode.
     */
    class NewYearPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
        private val fragments = mutableListOf<Fragment>()

        init {
            fragments.add(JingjiFragment())
            fragments.add(JifuqiFragment())
        }

        // page fragment at the given position
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // number of pages
        override fun getCount() = 2
    }

    /**
     * This is the single place that applies isJingliSelect. It highlights exactly one of the two
     * tabs and moves the pager to page 0 or 1 to match.
     */
    private fun updateBigTitle() {
        jinglibang.isSelected = isJingliSelect
        jifuqibang.isSelected = !isJingliSelect
        if (isJingliSelect) {
            view_pager.currentItem = 0
        } else {
            view_pager.currentItem = 1
        }
    }

    private fun initBind() {
        jinglibang.onClick {
            isJingliSelect = true
            updateBigTitle()
        }
        jifuqibang.onClick {
            isJingliSelect = false
            updateBigTitle()
        }
        rules.onClick {
            // The tag passed here is the literal string "javaClass".
            RulesDialog().show(supportFragmentManager, "javaClass")
        }
        avatar.onClick {
            // Opens the profile of the user in the current session.
            Router.instance.openUserActivity(this, UserSession.getInstance().user)
        }
    }

    private fun initEvent() {
        // The handler is bound to this activity. It receives ActivityBlessingEvent on the main
        // thread and passes each event to showData.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ActivityBlessingEvent) {
                showData(event)
            }
        })
    }

    private fun initData() {
        // The request is tagged with mRequest. Its response reaches the handler registered in
        // initEvent, so initEvent runs before this.
        JsonEventRequest(mRequest, ActivityBlessingEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ACTIVITY_BLESSING)
            enqueue()
        }
    }

    private fun showData(event: ActivityBlessingEvent) {
        // Binds a 52x52 avatar with a 2dp yellow border and progressive rendering.
        AvatarBinder.instance.bind(avatar, ImageRequestConfig.Builder().apply {
            url = event.avatar
            borderWidth = CommonUtils.dpToPx(2).toInt()
            progressiveRendering = true
            borderColor = Color.parseColor("#FFF000")
            setImageWidth(52)
            setImageHeight(52)
        }.build())
        position_title.text = event.boardDesc
        name.text = event.name
        // For example, a countName of "3" is shown as "x 3".
        gift_nums.text = "x " + event.countName
        desc.text = event.currentDesc
    }
}
