/*
 * Lists the moments of one user, titled as the viewer's own or someone else's depending on whether
 * that user is the signed-in one. The user comes from saved state or the launching intent, and its
 * uid feeds MyMomentListData, which MomentListController drives into a MultiTypeAdapter inside a
 * swipe-refresh list with an empty-state layout. A MomentEventHandler bound to the activity shares
 * the same controller, data and adapter, so posted events act on the list on screen. Back presses
 * go to PlayerConfig first.
 */
package com.obvovik.lanling.feature.moment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import moment.profile.list.MomentEventHandler
import moment.profile.list.MomentListController
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentCardHolder
import app.common.core.PlayerConfig
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.data.detail.MyMomentListData
import app.list.MultiTypeAdapter

class MyMomentActivity : ToolbarActivity() {
    /**
     * Set to the controller built during creation; null until then.
     */
    var presenter: MomentListController? = null
    lateinit var user: User

    override fun onBackPressed() {
        // PlayerConfig gets the first chance to consume back, and returning early keeps the
        // activity open when it does.
        if (PlayerConfig.handleBackPress(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_my_moment)
        initToolbar()
        // Saved state wins over the intent; if neither holds a User, the cast to User throws, so
        // callers must pass one under "key_user".
        user = savedInstanceState?.getSerializable("key_user") as? User ?: intent.getSerializableExtra("key_user") as User
        setTitle(CommonUtils.getStringRes(if (UserSession.instance.isCurrentUser(user.uid)) R.string.moment_my_moment else R.string.moment_his_moment))
        // With no item animator, list changes redraw directly instead of running the default
        // change animations.
        findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview).itemAnimator = null
        findViewById<ImageView>(com.obvovik.lanling.R.id.empty_image).setImageResource(R.drawable.moment_list_empty_icon)
        findViewById<TextView>(com.obvovik.lanling.R.id.empty_tip).setText(R.string.moment_my_moment_empty_tip)
        val dataProvider = MyMomentListData(user.uid)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(com.obvovik.lanling.R.id.swipe_refresh_layout)
        val recyclerView = findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview)
        val emptyLayout = findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.empty_layout)
        val adapter = MultiTypeAdapter<UserFeedItem>()
        adapter.registerViewHolder(0, null, MomentCardHolder::class.java, 20)
        val controller = MomentListController(this, dataProvider, adapter, swipeRefreshLayout, recyclerView, emptyLayout)
        MomentListController.PROFILE_KEY.bindAdapter(recyclerView, adapter)
        // The handler receives the same controller, data provider and adapter as the list, so
        // updates it makes show up in the visible items.
        AppEventBus.bindContainerAndHandler(this, MomentEventHandler(controller, dataProvider, adapter, recyclerView))
        presenter = controller
        // Loading starts only after the adapter and event handler are bound, so the first results
        // and any early events reach a fully wired list.
        controller.load()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val intent = intent
        // The user is re-read from the intent and saved, so a recreated activity restores the same
        // user onCreate read the first time.
        outState.putSerializable("key_user", intent.getSerializableExtra("key_user") as? User)
    }
}
