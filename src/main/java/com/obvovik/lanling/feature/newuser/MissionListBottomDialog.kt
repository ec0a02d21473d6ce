/*
 * Shows the new-user mission progress as a bottom sheet. show() checks its preconditions and
 * attaches the fragment. onViewCreated wires the adapter, registers the event handler and requests
 * the mission list. updateMissionData fills the points bar and the list, then starts a ticker that
 * rolls names through a text line every three seconds. The ticker subscription and its latest
 * animation are kept in timerDisposable and animator; releaseResources clears both, and onDismiss
 * calls it.
 */
package com.obvovik.lanling.feature.newuser

import app.newuser.dialog.MissionDialogCallback
import app.newuser.dialog.NewUserMissionEventHandler
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import app.user.UserSession
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.ProgressListBinding
import com.obvovik.lanling.event.PromotingEventPopEvent
import com.obvovik.lanling.event.newuser.NewUserMissionEvent
import mission.task.dialog.MissionTaskAdapter
import app.user.experiment.UserExperiments
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import app.permission.PermissionUtils
import display.DisplayUtil
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.applySchedulers
import com.obvovik.lanling.util.extension.dp
import com.obvovik.lanling.util.extension.dpToPxFloat
import app.util.CommonUtils.onClick

/**
 * 新用户任务-进度条任务列表对话框
 */
class MissionListBottomDialog : BaseFragment() {

	/**
	 * Built on first use in onViewCreated; updateMissionData reuses the same instance to swap in
	 * new data.
	 */
	private val missionAdapter: MissionTaskAdapter by lazy {
		MissionTaskAdapter()
	}

	/**
	 * The layout is inflated once without a parent, and each required child is looked up by id. A
	 * missing child throws NullPointerException naming its id, so a broken layout fails at first
	 * access, not later.
	 */
	private val viewBinding: ProgressListBinding by lazy {
		val view = layoutInflater.inflate(R.layout.dialog_mission_list_bottom, null, false)
		val clList = view.findViewById<ConstraintLayout>(R.id.clList)
			?: throw NullPointerException("Missing required view with ID: clList")
		val flFlip = view.findViewById<FrameLayout>(R.id.flFlip)
			?: throw NullPointerException("Missing required view with ID: flFlip")
		val imgClose = view.findViewById<ImageView>(R.id.imgClose)
			?: throw NullPointerException("Missing required view with ID: imgClose")
		val imgSlide = view.findViewById<ImageView>(R.id.imgSlide)
			?: throw NullPointerException("Missing required view with ID: imgSlide")
		val imgTop = view.findViewById<ImageView>(R.id.imgTop)
			?: throw NullPointerException("Missing required view with ID: imgTop")
		val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
			?: throw NullPointerException("Missing required view with ID: progressBar")
		val rvList = view.findViewById<RecyclerView>(R.id.rvList)
			?: throw NullPointerException("Missing required view with ID: rvList")
		val tvIntegral = view.findViewById<TextView>(R.id.tvIntegral)
			?: throw NullPointerException("Missing required view with ID: tvIntegral")
		val tvTaskRecord = view.findViewById<TextView>(R.id.tvTaskRecord)
			?: throw NullPointerException("Missing required view with ID: tvTaskRecord")
		ProgressListBinding(view as ConstraintLayout, clList, flFlip, imgClose, imgSlide, imgTop,
			progressBar, rvList, tvIntegral, tvTaskRecord)
	}

	/**
	 * The inflater and container are ignored; the lazily built root is returned, so later binding
	 * calls reach these same views.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return viewBinding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		logLifecycle("onActivityCreated")
		super.onActivityCreated(savedInstanceState)
		(view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewBinding.rvList.adapter = missionAdapter
		missionAdapter.listener = MissionDialogCallback(this)

		viewBinding.imgClose.onClick {
			dismiss()
		}

		// The handler is bound before the list request is enqueued, so the NewUserMissionEvent
		// reply already has a receiver when it arrives.
		AppEventBus.bindContainerAndHandler(this, NewUserMissionEventHandler(this))
		val request = JsonEventRequest(Any(), NewUserMissionEvent::class.java)
		request.requestData.setRequestUrl(ApiUrls.NEW_USER_MISSION_LIST)
		request.enqueue()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val credDialog = super.onCreateDialog(savedInstanceState)
		// The sheet can only be sized after the dialog is showing, so setupBottomSheet runs from
		// the show listener.
		credDialog.setOnShowListener { setupBottomSheet(this, it) }
		return credDialog
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Runs first, so the ticker and animation stop whether or not the promotion request below
		// is sent.
		releaseResources()
		if (UserExperiments.isNewWomanMissionGuide) {
			val request = JsonEventRequest(Any(), PromotingEventPopEvent::class.java)
			request.requestData.setRequestUrl(ApiUrls.PROMOTING_EVENT_POP)
			request.enqueue()
		}
	}

	/**
	 * Holds only the animation from the latest tick; each tick replaces it.
	 */
	private var animator: ViewAnimator? = null

	/**
	 * Both fields are nulled after use, so calling this again, or before any ticker exists, does
	 * nothing.
	 */
	private fun releaseResources() {
		timerDisposable?.dispose()
		timerDisposable = null
		animator?.cancel()
		animator = null
	}

	companion object {
		@JvmStatic
		fun show() {
			if (!PermissionUtils.NetworkChecker.isConnected()) {
				return
			}
			//只有女生才有这个任务
			if (UserSession.CurrentUserHolder.userSession.isMale) {
				return
			}
			val activity = ActivityHolder.getInstance().activity
			if (activity == null || activity.isFinishing || activity.isDestroyed) {
				return
			}

			val bundle = Bundle()
			MissionListBottomDialog().apply {
				arguments = bundle
			}.show(activity.supportFragmentManager, MissionListBottomDialog::class.java.simpleName)
		}

		/**
		 * Does nothing unless the dialog is a BottomSheetDialog that contains design_bottom_sheet.
		 * The sheet is fixed at 520dp tall. The peek height equals the screen height, and
		 * collapsing is skipped, so it opens fully expanded.
		 */
		private fun setupBottomSheet(dialog: MissionListBottomDialog, dialogInterface: DialogInterface) {
			val bottomSheetDialog = dialogInterface as? BottomSheetDialog
			val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
			bottomSheet?.let {
				val behavior = BottomSheetBehavior.from(bottomSheet)
				it.layoutParams.height = 520.dp
				// Assigning the params back to the view applies the changed height.
				it.layoutParams = it.layoutParams
				behavior.peekHeight = DisplayUtil.screenHeight
				behavior.state = BottomSheetBehavior.STATE_EXPANDED
				behavior.skipCollapsed = true
			}
		}


		fun updateMissionData(
			dialog: MissionListBottomDialog,
			data: NewUserMissionEvent
		) {
			dialog.viewBinding.tvIntegral.text = "已获得积分：${data.point}/50"
			dialog.viewBinding.progressBar.progress = data.point
			// Points map onto a 315dp track, shifted left by half of 28dp. At density 1 and point
			// 25: 315/50*25 = 157.5, minus 14 = 143.5, stored as 143. At point 0 the margin is
			// -14.
			val margin = (315.dp / 50F) * data.point -  28.dp / 2
			(dialog.viewBinding.imgSlide.layoutParams as? ConstraintLayout.LayoutParams?)?.let {
				it.leftMargin = margin.toInt()
			}
			data.newWomanMissionList
			// The adapter receives a mutable copy of the list, and the view is then fully
			// refreshed.
			dialog.missionAdapter.setNewData(data.newWomanMissionList.toMutableList())
			dialog.missionAdapter.notifyDataSetChanged()

			val names = data.withdrawNameList.map { it.toString() }
			// With no names, any running ticker is stopped and a fixed line is shown in its place.
			if (names.isEmpty()) {
				dialog.releaseResources()
				dialog.viewBinding.tvTaskRecord.text = "消耗金币越多，能抢到的金币越多"
				return
			}
			// The counter lives outside the ticks, so each emission moves on to the next name.
			val i = Ref.IntRef()
			// The old ticker is disposed first, so repeated updates never run two tickers at once.
			dialog.timerDisposable?.dispose()
			dialog.timerDisposable = Observable
				.interval(0L, 3L, TimeUnit.SECONDS)
				.compose(ObservableTransformer<Long, Long> { upstream -> applySchedulers(upstream) })
				.subscribe(Consumer { onRollTick(dialog, names, i, it) })
		}

		/**
		 * The index wraps over the list: with 3 names, ticks 0, 1, 2, 3 show 0, 1, 2, 0. The line
		 * slides up 24dp and out, then comes back from 24dp below. Each half lasts 300ms, 600ms in
		 * all, well inside the 3-second period.
		 */
		private fun onRollTick(
			dialog: MissionListBottomDialog,
			chestReceives: List<String>,
			i: Ref.IntRef,
			l: Long
		) {
			val index = (i.element++) % chestReceives.size
			dialog.animator = ViewAnimator
				.animate(dialog.viewBinding.tvTaskRecord)
				.apply {
					property("translationY", 0f, (-24).dpToPxFloat())
					duration(300L)
					interpolator(AccelerateInterpolator())
				}
				.thenAnimate(dialog.viewBinding.tvTaskRecord)
				.apply {
					property("translationY", 24.dpToPxFloat(), 0f)
					duration(300L)
					interpolator(DecelerateInterpolator())
					// The text is swapped when the slide-in starts.
					onStart {
						//等于是逐条报数
						showRollingText(dialog, chestReceives, index)
					}
				}.start()
		}

		private fun showRollingText(
			dialog: MissionListBottomDialog,
			chestReceives: List<String>,
			index: Int
		) {
			dialog.viewBinding.tvTaskRecord.text = chestReceives[index]
		}
	}

	/**
	 * Subscription of the current rolling ticker, or null when none is running.
	 */
	private var timerDisposable: Disposable? = null
}
