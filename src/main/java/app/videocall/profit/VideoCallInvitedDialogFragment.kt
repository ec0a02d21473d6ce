/*
 * Runs a trial-call dialog that moves a highlight over six tiles: five random placeholder avatars
 * and the invited user. onCreate reads the InvitedInfo argument, onCreateView binds the required
 * views, and onViewReady fills the shuffled list, wires the buttons and registers a handler that
 * dismisses the dialog on the result event. Each tick is driven by calling onTick, shouldAdvance
 * and advanceSelection, which maps the tick to a tile and posts updateSelection. Landing on the
 * invited user in the slow phase stops advancing and calls acceptCall one second later.
 */
package app.videocall.profit

import com.obvovik.lanling.feature.videocall.fragment.VideoCallInvitedStartSelectionClick
import com.obvovik.lanling.feature.videocall.fragment.VideoCallInvitedRefuseClick
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.GuidelineListBinding
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.obvovik.lib_av.datamodel.CallParams
import executor.AsyncTaskRunner
import executor.MainHandler

/**
 * 视频试用弹窗：在占位头像和被邀请用户之间轮流高亮，选中被邀请用户后接通视频
 */
class VideoCallInvitedDialogFragment : PriorityDialogFragment() {
    
    companion object {
        val TAG = VideoCallInvitedDialogFragment::class.java.simpleName
    }

    lateinit var viewBinding: GuidelineListBinding
    var invitedInfo: VideoCallInvitedCheckEvent.InvitedInfo? = null
    /**
     * Disposed in onDestroyView, so a tick subscription stored here ends together with the view.
     */
    var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Tag object handed to the result request in acceptCall.
     */
    var requestTag: Any = Any()
    /**
     * Twenty drawables; onViewReady draws five distinct ones at random each time the dialog is
     * shown.
     */
    var avatarResIds: List<Int> = listOf(
        R.drawable.a_1,
        R.drawable.a_2,
        R.drawable.a_3,
        R.drawable.a_4,
        R.drawable.a_5,
        R.drawable.a_6,
        R.drawable.a_7,
        R.drawable.a_8,
        R.drawable.a_9,
        R.drawable.a_10,
        R.drawable.a_11,
        R.drawable.a_12,
        R.drawable.a_13,
        R.drawable.a_14,
        R.drawable.a_15,
        R.drawable.a_16,
        R.drawable.a_17,
        R.drawable.a_18,
        R.drawable.a_19,
        R.drawable.a_20,
    )

    /**
     * Filled in onViewReady; updateSelection flips the selected flags on its items in place and
     * refreshes the changed rows.
     */
    val adapter = VideoTrialAdapter()

    /**
     * 排位数的计数器。
     */
    @Volatile
    var tickCount: Int = -1

    /**
     * 已选中了最终的人
     */
    @Volatile
    var autoSelectPaused: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.dialog_trigger_video_call, container, false)
        // Each required view is looked up in order, and the first one missing makes run yield its
        // name for the exception. When all views exist, the return inside the inline run leaves
        // onCreateView itself with the root, so the throw is reached only when a view is missing.
        val missingId = run {
            val boxBottom = view.findViewById<Guideline>(R.id.box_bottom) ?: return@run "boxBottom"
            val boxTop = view.findViewById<Guideline>(R.id.box_top) ?: return@run "boxTop"
            val button = view.findViewById<ImageView>(R.id.button) ?: return@run "button"
            val cancel = view.findViewById<ImageView>(R.id.cancel) ?: return@run "cancel"
            val layout = view.findViewById<ConstraintLayout>(R.id.container) ?: return@run "container"
            val titleTop = view.findViewById<Guideline>(R.id.title_top) ?: return@run "titleTop"
            val users = view.findViewById<RecyclerView>(R.id.users) ?: return@run "users"
            viewBinding = GuidelineListBinding(view as ConstraintLayout, boxBottom, boxTop, button, cancel, layout,
                titleTop, users)
            return viewBinding.root
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Copied to a local so the null check allows a smart cast. With no info the list stays
        // empty, but the background, buttons and handler are still set up.
        val info = invitedInfo
        if (info != null) {
            val otherSideUser = info.femaleUser
            val candidates = ArrayList<TrialCandidate>()
            // 随机取5个占位头像
            val avatars = avatarResIds.asSequence().shuffled().take(5).toList()
            // shuffled then take(5) gives five distinct ids out of the twenty, so avatars[i] for i
            // from 0 to 4 is always in range.
            for (i in 0 until 5) {
                // Every placeholder shares User.NOBODY, so only its nonzero drawable id sets it
                // apart from the invited user's tile, which uses 0.
                val tUser = User.NOBODY
                candidates.add(TrialCandidate(false, tUser, avatars[i]))
            }
            // 加入被邀请的女性用户
            candidates.add(TrialCandidate(false, otherSideUser, 0, true))
            // 都接入后的队列
            val records = candidates.asSequence().shuffled().take(6).toMutableList()
            adapter.setList(records)
            adapter.notifyDataSetChanged()
        }

        // Glide ties this load to the fragment's lifecycle. onLoadCleared leaves the current panel
        // background as it is.
        com.bumptech.glide.Glide.with(this).load(R.drawable.video_trial_dialog_background)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                        viewBinding.panel.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        viewBinding.list.adapter = adapter
        // 绑定到容器
        AppEventBus.bindContainerAndHandler(this, InvitedResultEventHandler(this))
        CommonUtils.setOnClickListener(viewBinding.imageLeft, VideoCallInvitedStartSelectionClick(this))
        CommonUtils.setOnClickListener(viewBinding.imageRight, VideoCallInvitedRefuseClick(this))
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_try_pop_out"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenDimStyle)
        // A missing argument gives null and dismisses the dialog at once. The cast is not a safe
        // cast, so an argument of another type throws instead.
        invitedInfo = arguments?.getSerializable("info") as VideoCallInvitedCheckEvent.InvitedInfo?
        if (invitedInfo == null) dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any tick subscription held in disposable, so later ticks no longer reach the
        // adapter after the view is gone.
        disposable?.dispose()
    }

    fun onTick(s: io.reactivex.Notification<Long>) {
        // The notification's contents are ignored. tickCount starts at -1, so the first tick makes
        // it 0.
        tickCount++
    }

    /**
     * 定时器
     */
    fun shouldAdvance(s: Int, otherThird: Long): Boolean {
        // True only while tickCount is below s and autoSelectPaused is false; otherThird is not
        // used. Because autoSelectPaused starts true, nothing advances until it is cleared.
        return tickCount < s && autoSelectPaused.not()
    }

    /**
     * 推进选择
     */
    fun advanceSelection(otherThird: Long) {
        // Ticks 0 to 11 step through the tiles quickly, giving two passes. From 13 to 23 only odd
        // ticks move the highlight, using step (tick-1)/2, so tick 13 gives step 6. Ticks 12, 24
        // and even ticks above 12 match no branch and leave the highlight where it is. Odd ticks
        // from 25 on continue from step 12 and check for the final tile.
        when {
            tickCount >= 12 && (tickCount + 1) % 2 == 0 && tickCount < 24 -> {
                val finalAdvanceStep = (tickCount - 1) / 2
                selectPosition(finalAdvanceStep, false)
            }

            tickCount < 12 -> {
                selectPosition(tickCount, false)
            }

            tickCount > 24 && (tickCount + 1) % 2 == 0 -> {
                val finalAdvanceStep = (tickCount - 1) / 2
                selectPosition(finalAdvanceStep, true)
            }
        }
    }

    fun selectPosition(tickCount: Int, checkConnected: Boolean) {
        // 位置3和5互换
        val index = ((tickCount % 6).let { if (it == 3) 5 else if (it == 5) 3 else it })
        AsyncTaskRunner.post {
            updateSelection(index, checkConnected)
        }
    }

    private fun updateSelection(index: Int, checkConnected: Boolean) {
        // All selected flags are cleared before one is set, so at most one tile is highlighted and
        // only the rows that changed are redrawn.
        adapter.data.forEachIndexed { position, record ->
            if (record.selected) {
                record.selected = false
                adapter.notifyItemChanged(position)
            }
        }
        val candidate = adapter.data[index]
        candidate.selected = true
        adapter.notifyItemChanged(index)
        // The invited tile stops the run only in the slow phase: setting autoSelectPaused makes
        // shouldAdvance false. If videoCall is null, ticking stops but no call is accepted.
        if (checkConnected && candidate.isFinal) {
            autoSelectPaused = true
            invitedInfo?.videoCall?.let {
                val runnable = Runnable { acceptCall(it) }
                MainHandler.handler.postDelayed(runnable, 1000)
            }
        }
    }

    fun acceptCall(callParams: CallParams) {
        val receiveInfo = invitedInfo
        if (null != receiveInfo) {
            val videoCall = receiveInfo.femaleUser
            val toId = videoCall?.uid
            // A null femaleUser or uid skips the log, the result request and the validation. The
            // dialog still requests parameters and dismisses below.
            if (null != toId) {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_try_accept"))
                val id = callParams.channelId
                // The response is typed as VideoCallInvitedResultEvent, the same event on which
                // InvitedResultEventHandler dismisses this dialog.
                val request = JsonEventRequest(requestTag, VideoCallInvitedResultEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.VIDEO_CALL_INVITED_RESULT)
                requestData.addQueryData("result", "connect")
                requestData.addQueryData("channelId", id)
                request.enqueue()
                // 直接去接、
                VideoCallData.validateCallParams(toId, callParams, CallParamsRequestCallback())
            }
        }
        // This runs whether or not the block above ran, requesting parameters for
        // callParams.toUser with the videoTrial scenario. dismiss follows at once, without waiting
        // for either request.
        VideoCallData.getCallParams(callParams.toUser.uid, true, scenario = "videoTrial", from = "trial")
        // 取消对话框
        dismiss()
    }

    /**
     * One tile. avatarRes 0 marks the invited user, whose avatar comes from user.avatar. isFinal
     * marks the tile that can end the selection.
     */
    inner class TrialCandidate(
        var selected: Boolean,
        val user: User,
        val avatarRes: Int,
        val isFinal: Boolean = false
    )

    class VideoTrialAdapter : BaseQuickAdapter<TrialCandidate, BaseViewHolder>(R.layout.item_user_video_trial) {

        override fun convert(holder: BaseViewHolder, item: TrialCandidate) {
            val v = holder.itemView
            // A tile with avatarRes 0 loads the user's avatar URL at 72 by 72 with an 8dp corner
            // radius. Any other tile shows its bundled drawable.
            if (item.avatarRes == 0) {
                val builder = ImageRequestConfig.Builder()
                builder.setUrl(item.user.avatar)
                builder.setWidth(72)
                builder.setHeight(72)
                builder.radius = CommonUtils.dpToPx(8).toFloat()
                AvatarBinder.bind(v.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.videoTrialAvatar), builder.build())
            } else {
                v.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.videoTrialAvatar).setActualImageResource(item.avatarRes)
            }
            // Visibility is set in both branches, so a recycled row never keeps a stale check
            // mark.
            if (item.selected) {
                v.findViewById<ImageView>(com.obvovik.lanling.R.id.videoTrialSelected).visibility = View.VISIBLE
            } else {
                v.findViewById<ImageView>(com.obvovik.lanling.R.id.videoTrialSelected).visibility = View.GONE
            }
        }

    }

}
