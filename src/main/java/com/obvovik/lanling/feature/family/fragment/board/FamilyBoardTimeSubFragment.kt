/*
 * Shows one page of the family board for a given board type and time type. When its view is ready,
 * it attaches a MultiTypeAdapter of FamilyBoardItem rows, draws placeholder avatars for the top
 * three, binds an event handler to the bus and requests the board list. The reply goes to
 * FamilyBoardListHandler with this page's requestTag and boardType. bindItem fills one row's
 * avatar, name, sex and age, and description from a FamilyBoardItem.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import app.core.base.request.RequestBuilder
import com.obvovik.lanling.R as LanlingR
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.family.FamilyBoardListEvent
import com.obvovik.lanling.feature.family.data.FamilyBoardListHandler
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import app.family.viewholder.FamilyBoardItemView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.list.MultiTypeAdapter

class FamilyBoardTimeSubFragment(
    private val familyId: String,
    private val boardType: String,
    private val timeType: String
) : BaseFragment() {
    /**
     * A fresh object per fragment instance, handed to the list handler so events from this page's
     * request can be told apart from other pages'.
     */
    val requestTag = Any()
    val adapter = MultiTypeAdapter<FamilyBoardItem>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.family_board_time_sub_fragment, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        adapter.register(0, null, FamilyBoardItemView::class.java, 20)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter
        // Ranks 1 to 3 get placeholder avatars before any data arrives; initTopEmptyAvatar picks
        // size, border and icon from the rank.
        initTopEmptyAvatar(requireView().findViewById(LanlingR.id.gold_avatar), 1)
        initTopEmptyAvatar(requireView().findViewById(LanlingR.id.silver_avatar), 2)
        initTopEmptyAvatar(requireView().findViewById(LanlingR.id.bronze_avatar), 3)

        // The bus handler is bound before the request is enqueued, so it is already in place when
        // the list event is posted.
        AppEventBus.bindContainerAndHandler(this, FamilyBoardEventHandler(this))
        // Sends boardType, timeType and id set to familyId as query data to FAMILY_BOARD_LIST.
        RequestBuilder.create(FamilyBoardListEvent::class.java).also { builder ->
            builder.params.requestUrl = ApiUrls.FAMILY_BOARD_LIST
            builder.params.addQueryData("boardType", boardType)
            builder.params.addQueryData("timeType", timeType)
            builder.params.addQueryData("id", familyId)
            builder.request.setRequestHandler(FamilyBoardListHandler(requestTag, boardType))
        }.request.enqueue()
    }

    /**
     * Builds the placeholder image config for one podium slot. It also sets a click that opens a
     * user's profile, but only once a User is cached as the view's tag.
     */
    fun initTopEmptyAvatar(avatar: SimpleDraweeView, rank: Int) {
        val config = ImageRequestConfig.Builder()
            .apply {
                useLocalPlaceholder = true
                // Rank 1 is drawn larger, at 72dp against 54dp for any other rank, and every slot
                // gets a 2dp border.
                val size = if (rank == 1) {
                    CommonUtils.dpToPx(72).toInt()
                } else {
                    CommonUtils.dpToPx(54).toInt()
                }
                width = size
                height = size
                borderWidth = CommonUtils.dpToPx(2).toInt()
                this.progressiveRendering = true
                // Border colour is gold, silver or bronze for ranks 1, 2 and 3; any other rank
                // gets 0.
                borderColor = when (rank) {
                    1 -> CommonUtils.getColorRes(R.color.board_gold_crown_border)
                    2 -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
                    3 -> CommonUtils.getColorRes(R.color.board_bronze_crown_border)
                    else -> 0
                }
                // Ranks 1 and 2 choose their own empty icon; every other rank, including values
                // outside 1 to 3, falls back to the top-3 icon.
                rotationAngle = when (rank) {
                    1 -> R.drawable.family_board_top1_empty_icon
                    2 -> R.drawable.family_board_top2_empty_icon
                    else -> R.drawable.family_board_top3_empty_icon
                }
            }.build()
        AvatarBinder.instance.bind(avatar, config)
        CommonUtils.setOnClickListener(avatar) { view ->
            val user = CommonUtils.getTagCached(view) as User? ?: return@setOnClickListener
            val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
            Router.getInstance().openUserActivity(activity, user)
        }
    }

    /**
     * Fills one board row: the avatar image from the item's load parameter, the name and sex/age
     * from its user, and the description text.
     */
    fun bindItem(
        item: FamilyBoardItem,
        avatar: UserAvatarDraweeView,
        userSexAge: UserSexAgeTextView,
        userName: UserNameTextView,
        desc: TextView
    ) {
        val user = item.getUser()
        AvatarBinder.instance.bind(avatar, item.getLoadParam())
        userName.user = user
        userSexAge.bindUser(item.getUser())
        desc.visibility = View.VISIBLE
        desc.text = item.getDesc()
        // The leading icon is the girl icon only when boardType is exactly "girl"; any other value
        // uses the boy icon.
        desc.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.boardType == "girl") R.drawable.family_girl_board_num_icon else R.drawable.family_boy_board_num_icon,
            0,
            0,
            0
        )
        CommonUtils.setViewTagSimple(avatar, item.getUser())
    }
}
