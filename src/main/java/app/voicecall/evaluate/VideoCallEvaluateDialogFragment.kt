/*
 * Shows a full-height bottom-sheet dialog where the user rates a finished call and picks reason
 * tags. On view creation it binds the avatar, name and tag grid, then wires the rating bar and the
 * submit and close buttons. It also binds EvaluationEventHandler to the event bus and requests the
 * choice lists, which the handler stores as the rating bar's tag when they arrive. Moving the
 * rating swaps the grid between the bad and nice lists and enables submit, and
 * collectSelectedEvaluations reads the chosen reasons back. The dialog's show listener stretches
 * the sheet to screen height.
 */
package app.voicecall.evaluate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import app.videocall.evaluation.model.EvaluationItem
import app.videocall.evaluation.view.EvaluationItemHolder
import com.obvovik.lanling.feature.voicecall.dialog.CloseEvaluationAction
import com.obvovik.lanling.feature.voicecall.dialog.SubmitEvaluationAction
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.datamodel.CallParams
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import display.DisplayUtil
import app.list.MultiTypeAdapter as RecyclerListAdapter

class VideoCallEvaluateDialogFragment : BaseFragment() {
    var callParams: CallParams? = null
    val evaluationAdapter = RecyclerListAdapter<EvaluationItem>()
    /**
     * Tag passed with the choice request queued at the end of onViewCreatedSafely.
     */
    val requestTag = Any()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
        callParams = arguments?.getSerializable("callParams") as CallParams
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The layout is inflated into the FrameLayout returned by onCreateView and attached at
        // once, so the lookups below find their views through requireView().
        layoutInflater.inflate(
            com.weldeto.haitangjiaoyou.R.layout.video_call_evaluate_dialog_fragment,
            view as? ViewGroup, true
        )
        val user: User? = arguments?.getSerializable("user") as? User
        // Without a "user" argument, the avatar, name and tag grid stay unbound, including the
        // recycler view's adapter. The rating bar, buttons and choice request are still set up.
        if (user != null) {
            //头像
            AvatarBinder.bindAvatar(
                requireView().findViewById<SimpleDraweeView>(R.id.avatar),
                user,
                96
            )
            //昵称
            requireView().findViewById<UserNameTextView>(R.id.name).setUser(user)
            //标签列表
            evaluationAdapter.registerViewHolder(
                0,
                null,
                EvaluationItemHolder::class.java,
                20
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = evaluationAdapter
            CollectionUtils.setupGrid(
                2,
                24,
                16,
                false,
                requireView().findViewById(R.id.recyclerview)
            )
        }

        requireView().findViewById<RatingBar>(R.id.rating_bar).onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    // Only changes made by the user are tracked as clicks.
                    Tracker.onClick(ratingBar)
                }
                // The choice lists arrive asynchronously and are stored as the rating bar's tag by
                // bindChoiceEvent. Until then, a rating change is ignored and submit is not
                // enabled here.
                val choiceEvent =
                    CommonUtils.getTagCached(ratingBar) as VideoCallEvaluateChoiceEvent?
                        ?: return@OnRatingBarChangeListener
                // Ratings at or below the threshold show the bad list: with the threshold at 3, a
                // 3-star rating shows badEvaluationList and 3.5 shows niceEvaluationList.
                if (rating <= BAD_RATING_THRESHOLD) {
                    evaluationAdapter.setList(choiceEvent.badEvaluationList)
                } else {
                    evaluationAdapter.setList(choiceEvent.niceEvaluationList)
                }
                val submitBtn: Button = requireView().findViewById(R.id.submit_button)
                submitBtn.isEnabled = true
                evaluationAdapter.notifyDataSetChanged()
            }
        val submitBtn = requireView().findViewById<View>(R.id.submit_button)
        CommonUtils.setOnClickListener(
            submitBtn,
            SubmitEvaluationAction(this)
        )
        val closeBtn = requireView().findViewById<View>(R.id.close)
        CommonUtils.setOnClickListener(
            closeBtn,
            CloseEvaluationAction(this)
        )
        // The handler is bound before the choice request is queued, so it is registered by the
        // time the response event is posted.
        AppEventBus.bindContainerAndHandler(this, EvaluationEventHandler(this))
        val request = JsonEventRequest(requestTag, VideoCallEvaluateChoiceEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.VIDEO_CALL_EVALUATE_CHOICE)
        request.enqueue()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A bare full-size FrameLayout is returned; the real content is inflated into it in
        // onViewCreatedSafely.
        val frameLayout = FrameLayout(CommonUtils.getAppContext())
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return frameLayout
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The sheet can only be resized once the dialog is shown, so that work is deferred to
        // onShow.
        dialog.setOnShowListener { di: DialogInterface? -> onShow(this, di) }
        return dialog
    }

    companion object {
        val TAG: String = VideoCallEvaluateDialogFragment::class.java.simpleName
        /**
         * Shared mutable threshold, read both when the rating changes and in
         * collectSelectedEvaluations.
         */
        var BAD_RATING_THRESHOLD = 3
        fun bindChoiceEvent(
            fragment: VideoCallEvaluateDialogFragment,
            e: VideoCallEvaluateChoiceEvent
        ) {
            // If the fragment has no view yet, a null view is passed along with the event.
            CommonUtils.setViewTagSimple(
                fragment.view?.findViewById<View>(R.id.rating_bar),
                e
            )
        }

        private fun onShow(fragment: VideoCallEvaluateDialogFragment, dialog: DialogInterface?) {
            // Returns without changes if the dialog is not a BottomSheetDialog or has no
            // design_bottom_sheet view.
            val bottomSheetDialog = (dialog as? BottomSheetDialog) ?: return
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(com.weldeto.haitangjiaoyou.R.id.design_bottom_sheet)
                    ?: return
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
            bottomSheetInternal.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning layoutParams applies the MATCH_PARENT height, which mutating the params
            // object alone does not trigger.
            bottomSheetInternal.layoutParams = bottomSheetInternal.layoutParams
            CollectionUtils.setupBottomSheet(
                bottomSheetBehavior, DisplayUtil.screenHeight,
                3, true
            )
        }

        fun collectSelectedEvaluations(fragment: VideoCallEvaluateDialogFragment): List<String> {
            // Both branches return the reasons of the selected items in the adapter's current
            // list, which the rating listener has already set to the bad or nice list matching the
            // rating.
            return if (fragment.requireView().findViewById<RatingBar>(R.id.rating_bar).rating <= BAD_RATING_THRESHOLD) {
                val list = fragment.evaluationAdapter.list
                list.filter { it.selected }
                    .map { it.reason }
            } else {
                val list = fragment.evaluationAdapter.list
                list.filter { it.selected }
                    .map { it.reason }
            }
        }
    }
}
