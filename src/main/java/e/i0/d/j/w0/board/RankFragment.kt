/*
 * Base page for a room's charm rank board, with one subclass per time period supplied through
 * timeType. On view creation it restores roomId, registers RankEventHandler, starts the list
 * controller over the subclass's data and queues the current-rank request. The podium and
 * current-rank replies then come back through the handler, which calls bindItem. bindItem stores
 * each board item on its avatar, and a tap on a podium avatar reads that item back to open the
 * user's page.
 */
package e.i0.d.j.w0.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.CurrentRankInfoHandler
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.UserSexAgeTextView
import e.i0.app.init.ActivityHolder
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import app.track.ClickTracker
import app.list.ListData

abstract class RankFragment : BaseFragment() {
    var adapter: BoardListController? = null
    /**
     * Set by the pager that creates the page, and restored from saved state under "ROOM_ID".
     */
    var roomId: String = ""
    /**
     * A fresh object per instance, used to tell this page's replies apart from those of other rank
     * pages.
     */
    val requestTag = Any()
    abstract val timeType: String

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_glamour_top_rank, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // roomId is restored before the request below reads it; with no saved state the field
        // keeps its current value, and a missing key gives an empty string.
        savedInstanceState?.let {
            roomId = it.getString("ROOM_ID") ?: ""
        }
        // Registers RankEventHandler for this fragment before the requests go out, so the podium and current-rank
        // events reach its views.
        AppEventBus.bindContainerAndHandler(this, RankEventHandler(this));
        // With no context the controller is not created and adapter stays null.
        context?.let {
            adapter = BoardListController.create(it, createAdapter(), null,
                view.findViewById<RecyclerView>(R.id.board_recyclerview), null
            )
            adapter?.start()
        }

        RequestBuilder.create(RoomCurrentRankEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.CURRENT_RANK_INFO
            requestData.addQueryData("boardType", "charm")
            requestData.addQueryData("timeType", timeType)
            requestData.addQueryData("roomId", roomId)
            // RankEventHandler later drops replies whose tag or timeType differ from this page's;
            // the handler here is given both values.
            request.setRequestHandler(CurrentRankInfoHandler(requestTag, timeType))
            request.enqueue()
        }

        // Listeners go on all three podium avatars at once; a slot never bound by bindItem has no
        // tag, so its tap opens nothing.
        mutableListOf<SimpleDraweeView>(
            view.findViewById(R.id.gold_avatar),
            view.findViewById(R.id.silver_avatar),
            view.findViewById(R.id.bronze_avatar)
        ).iterator().forEach { it.setOnClickListener{ onAvatarClick(it) } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same "ROOM_ID" key that onViewCreated reads back.
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    fun bindItem(item: BoardItem,
                 avatar: SimpleDraweeView,
                 name: TextView,
                 indexNum: TextView,
                 sexAndAge: UserSexAgeTextView,
                 iconView: SimpleDraweeView) {

        AvatarBinder.instance.bind(avatar, item.loadParam)
        name.text = item.user.name
        indexNum.visibility = View.VISIBLE
        indexNum.setText(item.indexNum)
        // The avatar carries its item so a tap can open that user
        CommonUtils.setViewTagSimple(avatar, item)
        sexAndAge.bindUser(item.user)
        iconView.visibility = if (item.iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        AvatarBinder.instance.bind(iconView, item.imageLoadParamWithName)
        indexNum.setCompoundDrawablesRelativeWithIntrinsicBounds(
            com.weldeto.haitangjiaoyou.R.drawable.ic_room_top_rank_diamond_zuimei, 0, 0, 0
        )
    }

    abstract fun createAdapter(): ListData<BoardItem, Any>

    private fun onAvatarClick(v: View) {
        ClickTracker.trackClick(v)
        // Tracking runs before the tag check, so taps on unbound slots are still recorded.
        val item = CommonUtils.getTagCached(v) as BoardItem? ?: return

        val activity = ActivityHolder.getInstance().activity
        if(activity == null) {
            return
        }
        Router.getInstance().openUserActivity(
            activity,
            item.user,
            from = "ranking_list_attraction"
        )
    }
}
