/*
 * Shows one weekly star ranking for the "time" and "boardType" arguments given to newInstance.
 * onViewCreated gives the three podium avatars one shared click listener and binds a top-three
 * event handler. It then builds the ranking list with a header placeholder and starts a controller
 * to load it. displayTopUser fills one podium slot and stores that slot's item and source as tags
 * on its avatar. The shared listener reads these tags back, so an avatar responds only after
 * displayTopUser has filled it.
 */
package com.obvovik.lanling.feature.board.fragment.weekstar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.data.WeekStarBoardListViewData
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.databinding.FragmentWeekStarListBinding
import app.core.feature.board.star.item.WeekStarItemBinder
import app.board.list.WeekStarBoardListEventHandler
import app.board.list.WeekStarBoardListController
import board.weekstar.WeekStarTop3Handler
import app.image.AvatarBinder
import app.base.dialog.BaseFragment
import app.track.ClickTracker
import app.list.DataAdapter
import app.list.MultiTypeAdapter
import display.DisplayUtil

class WeekStarListFragment : BaseFragment() {

    /**
     * Passed into WeekStarBoardListViewData as the request tag for the list requests.
     */
    val requestTag = Any();
    // 点击前三头像：先查询用户房间状态，来源取自头像上 key 为 100 的 tag
    private val onAvatarClick = View.OnClickListener {
        ClickTracker.trackClick(it)
        // Each of these three lookups returns early, so a click on an avatar that displayTopUser
        // has not yet tagged is only tracked.
        val item = CommonUtils.getTagCached(it) as WeekStarBoardItem? ?: return@OnClickListener
        val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
        val source = CommonUtils.getTagWithKeyAndIndex(it, 100) as String? ?: return@OnClickListener
        // A new tag is made for each click, so each status request has its own identity.
        val tag = Any()

        // Opening the profile is handed to UserLantaRenStatusHandler instead of running here.
        val runnable = Runnable {
            val router = Router.getInstance()
            router.openUserActivity(activity, item.user, false, source);
        }

        val request = JsonEventRequest(tag, UserLantaRenInfoEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.LANLING_GET_USER_VOICE_ROOM_STATUS);
        request.requestData.addQueryData("userId", item.user.uid)
        // The handler is given the source read from the avatar and the runnable that opens the
        // profile.
        request.setRequestHandler(UserLantaRenStatusHandler(tag, source, runnable))
        request.enqueue()
    }

    /**
     * Assigned only in onViewCreated when context is non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var presenter: WeekStarBoardListController
    /**
     * requireArguments throws if no arguments were set, so create the fragment with newInstance;
     * getString can still yield null here.
     */
    val time by lazy {
        return@lazy this.requireArguments().getString("time")
    }
    val boardType by lazy {
        return@lazy this.requireArguments().getString("boardType")
    }
    /**
     * The lazy binding lives as long as the fragment instance, so onCreateView returns the same
     * root view each time it runs.
     */
    val viewBinding by lazy {
        FragmentWeekStarListBinding.inflate(this.layoutInflater);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // All three podium avatars share one listener; which user it opens depends only on the
        // tags set in displayTopUser.
        listOf<UserAvatarDraweeView>(viewBinding.goldAvatar, viewBinding.silverAvatar, viewBinding.bronzeAvatar).forEach {
            it.setOnClickListener(this.onAvatarClick)
        }

        // The top-three handler is bound whether or not the list is set up, before its request goes out.
        AppEventBus.bindContainerAndHandler(this, WeekStarTop3Handler(this))

        val context = this.context
        // With no context the list is never built and presenter stays unassigned.
        if (context != null) {
            val data = WeekStarBoardListViewData(requestTag, ApiUrls.LANLING_GET_WEEK_STAR_BOARD_LIST, time, boardType);
            val view = viewBinding.weekStarBoardRecyclerview;
            val adapter: DataAdapter<WeekStarBoardItem> = MultiTypeAdapter();
            val headerPlaceHolderView = View(context);
            // A zero-width view 64dp tall, added as a header so the list starts 64dp down.
            headerPlaceHolderView.layoutParams = ViewGroup.LayoutParams(0, DisplayUtil.dpToPx(64f));
            adapter.addHeaderView(headerPlaceHolderView);
            adapter.registerViewHolder(0, null, WeekStarItemBinder::class.java, 20);
            presenter = WeekStarBoardListController(context, data, adapter, null, view);
            // This handler is bound to the context, while the top-three handler above is bound to
            // the fragment itself.
            AppEventBus.bindContainerAndHandler(context, WeekStarBoardListEventHandler(data, view, viewBinding.layoutEmpty, presenter));
            // Started only after the event handler is bound, so the list's responses have a
            // handler waiting.
            presenter.start();
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root;
    }

    /**
     * Fills one podium slot. It picks the room badge and the avatar's click source from the item's
     * room flags.
     */
    fun displayTopUser(item: WeekStarBoardItem, avatarView: UserAvatarDraweeView, userNameView: TextView, indexNumView: TextView,
                       roomLayout: View, roomIconView: ImageView, roomTextView: TextView) {

        indexNumView.visibility = View.VISIBLE;

        AvatarBinder.bind(avatarView, item.loadParam);

        val source:String
        // The voice room is checked first, so an item with both flags set shows the voice badge.
        // The source comes out "ranking_list_attraction" for voice or no room, and "list" for a
        // live room.
        if (item.lantaRenOpen) {
            roomLayout.visibility = View.VISIBLE;
            roomIconView.setImageResource(R.drawable.icon_avatar_voice_room_ing);
            roomTextView.text = "语音中";
            source = "ranking_list_attraction";
            CommonUtils.setOnClickListener(roomLayout) {
                val tag = Any()

                // Unlike the avatar click, the runnable given to the handler here shows a toast
                // and does not open a profile.
                val runnable = Runnable {
                    val tip = "房间暂时无法进入哦～";
                    ToastHelper.getInstance().showToast(tip, true);
                }

                val request = JsonEventRequest(tag, UserLantaRenInfoEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.LANLING_GET_USER_VOICE_ROOM_STATUS);
                request.requestData.addQueryData("userId", item.user.uid)
                request.setRequestHandler(UserLantaRenStatusHandler(tag, source, runnable))
                request.enqueue()
            }

        } else if (item.liveRoomOpen) {
            roomLayout.visibility = View.VISIBLE;
            roomIconView.setImageResource(R.drawable.icon_avatar_live_room_ing);
            roomTextView.text = "直播中";
            source = "list";
            CommonUtils.setOnClickListener(roomLayout) {
                val tag = Any()

                val runnable = Runnable {
                    val tip = "房间暂时无法进入哦～";
                    ToastHelper.getInstance().showToast(tip, true);
                }

                val request = JsonEventRequest(tag, UserLantaRenInfoEvent::class.java)
                // The live-room branch queries the same voice-room status URL as the branch above.
                request.requestData.setRequestUrl(ApiUrls.LANLING_GET_USER_VOICE_ROOM_STATUS);
                request.requestData.addQueryData("userId", item.user.uid)
                request.setRequestHandler(UserLantaRenStatusHandler(tag, source, runnable))
                request.enqueue()
            }
        } else {
            roomLayout.visibility = View.GONE;
            source = "ranking_list_attraction";
        }
        userNameView.text = item.user.name;
        indexNumView.text = item.indexNum;
        // Read back by onAvatarClick through getTagCached, which gives it the item to open.
        CommonUtils.setViewTagSimple(avatarView, item)
        // 头像点击时从 key 100 读取来源
        CommonUtils.setTagWithKeyAndIndex(avatarView, 100, source)
    }

    companion object {

        /**
         * Both strings are stored under the keys that time and boardType read lazily.
         */
        fun newInstance(time: String, boardType: String): WeekStarListFragment {
            val arg = Bundle();
            val fragment = WeekStarListFragment();
            arg.putString("time", time);
            arg.putString("boardType", boardType);
            fragment.arguments = arg;
            return fragment
        }
    }
}
