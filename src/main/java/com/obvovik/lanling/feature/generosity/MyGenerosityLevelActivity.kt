/*
 * Shows the current user's generosity level screen. onCreateSafelyAfterAppFinishInit sets up the
 * toolbar and a grid RecyclerView, binds a GenerosityLevelEventHandler to the event bus and then
 * requests the level data. bindEvent fills the avatar, level icon, level texts, progress bar and
 * list from a GenerosityLevelEvent. It relies on the inflated layout and the lateinit adapter, so
 * it must only run after onCreateSafelyAfterAppFinishInit.
 */
package com.obvovik.lanling.feature.generosity

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import com.obvovik.lanling.event.charming.viewholder.LevelUpMeansViewHolder
import com.obvovik.lanling.event.generosity.GenerosityLevelEvent
import com.obvovik.lanling.view.UserAvatarDraweeView

import app.util.CommonUtils
import app.image.AvatarBinder
import com.obvovik.base.view.list.GridSpacingItemDecoration
import app.base.dialog.ToolbarActivity
import app.generosity.events.GenerosityLevelEventHandler
import e.i0.app.config.ApiUrls
import app.user.UserSession
import app.list.MultiTypeAdapter

class MyGenerosityLevelActivity : ToolbarActivity() {
    /**
     * Assigned in onCreateSafelyAfterAppFinishInit; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MultiTypeAdapter<LevelUpMeansItem>
    /**
     * A per-instance identity object that tags the level request.
     */
    private val requestTag = Any();
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_my_generosity_level)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.generosity_title)
        adapter = MultiTypeAdapter()
        adapter.register(0, null, LevelUpMeansViewHolder::class.java, 20)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridSpacingItemDecoration(3, 32, 24, true))
        // The handler is bound before the request is enqueued, so it is in place before any
        // response can arrive.
        AppEventBus.bindContainerAndHandler(this, GenerosityLevelEventHandler(this))
        val request: JsonEventRequest<*> = JsonEventRequest(requestTag, GenerosityLevelEvent::class.java)
        request.getRequestData().setRequestUrl(ApiUrls.URL_GENEROSITY_LEVEL)
        request.enqueue()
    }

    companion object {
        /**
         * Same as bindEvent; it only delegates.
         */
        fun showGenerosityLevel(activity: MyGenerosityLevelActivity, event: GenerosityLevelEvent) = bindEvent(activity, event)

        fun bindEvent(activity: MyGenerosityLevelActivity, event: GenerosityLevelEvent) {
            // Takes the avatar from the session user, not from the event.
            AvatarBinder.bindAvatar(activity.findViewById<UserAvatarDraweeView>(R.id.avatar), UserSession.instance.currentUser, 96, circle = true)
            AvatarBinder.bind(activity.findViewById<SimpleDraweeView>(R.id.level_icon), event.levelBigIconLoadParam)
            activity.findViewById<TextView>(R.id.generosity_curr_level).text = event.level
            activity.findViewById<TextView>(R.id.generosity_next_level).text = event.nextLevel
            activity.findViewById<ProgressBar>(R.id.level_progress).progress = event.progress
            // Converted to a String because an Int passed to setText is read as a resource ID.
            activity.findViewById<TextView>(R.id.generosity_num).text = event.value.toString()
            // Shows the same event.level text as generosity_curr_level.
            activity.findViewById<TextView>(R.id.generosity_level).text = event.level
            activity.findViewById<TextView>(R.id.level_up_distance_remind).text = CommonUtils.getStringRes(R.string.generosity_level_up_value, event.rest)
            // Replaces the list, then notifyDataSetChanged redraws every row.
            activity.adapter.setItemList(event.list)
            activity.adapter.notifyDataSetChanged()
        }
    }
}
