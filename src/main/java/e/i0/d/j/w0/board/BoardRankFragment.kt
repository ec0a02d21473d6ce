/*
 * Base fragment for a room ranking page. It inflates the board layout, hands a subclass-supplied
 * data source to a BoardListController for the list, and sends one request for the viewer's
 * current rank on the rich board. Results come back as events to a BoardRankEventHandler bound to
 * this fragment, which fills the top-three slots through bindBoardItem and fills the current-rank
 * row. bindBoardItem also stores each top-three item as a tag on its avatar, and the avatar click
 * listeners read that tag to open that user's page. roomId must be set before onViewCreated, since
 * both the data source and the request read it there.
 */
package e.i0.d.j.w0.board

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.CurrentRankInfoHandler as RoomCurrentRankInfoHandler
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.obvovik.lanling.R as LanlingR
import app.util.CommonUtils
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.moment.photo.CollectionUtils
import app.core.base.request.RequestBuilder
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker

abstract class BoardRankFragment : BaseFragment() {

    lateinit var boardAdapter: BoardListController
    /**
     * A fresh object per fragment instance. It is passed with the list data and the current-rank
     * request so that events answering them can be told apart from those of other instances.
     */
    val requestTag = Any()
    /**
     * Empty until the creator assigns it or it is restored from saved state under "ROOM_ID".
     */
    var roomId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_glamour_top_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            roomId = getString("ROOM_ID") ?: ""
        }
        // Binds BoardRankEventHandler to this fragment on the app bus before the requests go out, so board and rank events
        // reach it.
        AppEventBus.bindContainerAndHandler(this, BoardRankEventHandler(this))
        // Without a context the controller is not created and boardAdapter stays uninitialized, so
        // reading it would throw.
        context?.let {
            boardAdapter = BoardListController.create(
                it,
                createDataSource(),
                null,
                requireView().findViewById<RecyclerView>(LanlingR.id.board_recyclerview),
                null
            ).apply { start() }
        }

        // Ask for the current rank on the rich board of this room
        val timeType = getTimeType()
        val requestBuilder = RequestBuilder.create(RoomCurrentRankEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.LANLING_GET_ROOM_CURRENT_RANK)
        requestBuilder.requestData.addQueryData("boardType", "rich")
        requestBuilder.requestData.addQueryData("timeType", timeType)
        requestBuilder.requestData.addQueryData("roomId", roomId)
        // The handler carries the same tag and time type that BoardRankEventHandler checks before
        // binding.
        requestBuilder.request.setRequestHandler(RoomCurrentRankInfoHandler(requestTag, timeType))
        requestBuilder.request.enqueue()

        CollectionUtils.asList(
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.gold_avatar),
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.silver_avatar),
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.bronze_avatar)
        ).forEach {
            it.setOnClickListener {
                ClickTracker.trackViewClick(it)
                // Only avatars already filled by bindBoardItem carry a BoardItem tag. A click on
                // an unfilled slot does nothing, and so does a click when there is no current
                // activity.
                val boardItem = CommonUtils.getTagCached(it) as BoardItem? ?: return@setOnClickListener
                val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
                Router.instance.openUserActivity(
                    activity,
                    boardItem.user,
                    source = "ranking_list_attraction"
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    abstract fun createDataSource(): BoardListViewData

    /**
     * Sent with the current-rank request and compared against each RoomCurrentRankEvent, so a
     * result is only bound when the two values match.
     */
    abstract fun getTimeType(): String

    fun bindBoardItem(
        boardItem: BoardItem,
        imageView: SimpleDraweeView,
        nameText: TextView,
        indexText: TextView,
        sexText: UserSexAgeTextView,
        vipImage: SimpleDraweeView
    ) {
        indexText.visibility = View.VISIBLE
        AvatarBinder.instance.bind(imageView, boardItem.loadParam)
        nameText.text = boardItem.user.name
        indexText.text = boardItem.indexNum
        indexText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_room_top_rank_diamond, 0, 0, 0)
        CommonUtils.setViewTagSimple(imageView, boardItem)
        sexText.bindUser(boardItem.user)
        // The VIP icon is hidden for a null or empty iconUrl, while its image parameters are still
        // bound on the next line.
        vipImage.visibility = if (TextUtils.isEmpty(boardItem.iconUrl)) View.GONE else View.VISIBLE
        AvatarBinder.instance.bind(vipImage, boardItem.imageLoadParamWithName)
    }
}
