/*
 * Shows the signed-in user's charming level. It sends one request and fills the header views and a
 * list of level-up means from the resulting CharmingLevelEvent. On create, initView, initEvent and
 * initData must run in that order. The adapter and views have to exist before showData touches
 * them, and the handler is bound before the request is enqueued so the response event has a
 * subscriber. The options menu's "more" item opens CharmingLogActivity.
 */
package com.obvovik.lanling.feature.charming.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.annotation.Keep

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.charming.CharmingLevelEvent
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import com.obvovik.lanling.event.charming.viewholder.LevelUpMeansViewHolder
import com.obvovik.lanling.router.Router

import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.client.main.image.load.ImageLoader
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.util.CommonUtils

import app.list.MultiTypeAdapter

import kotlinx.android.synthetic.main.activity_my_charming_level.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class MyCharmingLevelActivity : ToolbarActivity() {
    /**
     * This field is assigned in initView. If showData ran before that, it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MultiTypeAdapter<LevelUpMeansItem>

    /**
     * A fresh identity object for each activity instance, passed to EventRequestFactory.create to
     * tag this screen's request.
     */
    val requestTag = Any()

    private fun initData() {
        EventRequestFactory.create(
            requestTag,
            "requestTag",
            requestTag,
            CharmingLevelEvent::class.java
        ).apply {
            // The URL must be set on requestData before enqueue, which sends the request.
            requestData.requestUrl = ApiUrls.MY_CHARMING_LEVEL
            enqueue()
        }

    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object :SimpleEventHandler(){

            // MAIN delivers the event on the UI thread, which showData needs because it writes to
            // views.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(charmingEvent: CharmingLevelEvent) {
                showData(charmingEvent)
            }

        })
    }

    private fun initView() {
        initToolbar()

        title = CommonUtils.getStringRes(R.string.charming_title)
        adapter = MultiTypeAdapter<LevelUpMeansItem>().apply {
            addViewHolder(
                0,
                null,
                LevelUpMeansViewHolder::class.java,
                20
            )
        }
        // The adapter starts empty; showData fills it later.
        recyclerview.adapter = adapter
    }


    /**
     * The avatar comes from the session user, not from the event. The other fields come from
     * charmingEvent.
     */
    private fun showData(charmingEvent: CharmingLevelEvent) {
        // 头像
        ImageLoader.loadAvatar(avatar, UserSession.instance.user, 96, showBorder = true)

        ImageLoader.load(level_icon, charmingEvent.levelBigIconLoadParam)

        charming_curr_level.text = charmingEvent.level
        charming_curr_level.text = charmingEvent.level
        charming_next_level.text = charmingEvent.nextLevel
        // The progress value is assigned as it arrives, with no scaling applied here.
        level_progress.progress = charmingEvent.progress
        charming_num.text = charmingEvent.value.toString()
        level_up_distance_remind.text =
            CommonUtils.getStringRes(R.string.charming_level_up_value, charmingEvent.rest)
        charming_level.text = charmingEvent.level
        ImageLoader.load(play_content_drawee_view, charmingEvent.playContentImageLoadParam)
        // setData replaces the list, and notifyDataSetChanged then redraws every row, since no
        // finer change notification is sent.
        adapter.setData(charmingEvent.list)
        adapter.notifyDataSetChanged()
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.my_charming_level_menu,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDebounceOptionsItemSelected(item: MenuItem?): Boolean {
        // When item is null, itemId is null, no branch matches, and the call falls through to
        // super.
        when(item?.itemId){
            R.id.more->{
                Router.getInstance().openActivityClass(this,CharmingLogActivity::class.java)
                return true
            }
        }
        return super.onDebounceOptionsItemSelected(item)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_my_charming_level)

        initView()
        initEvent()
        initData()
    }
}
