/*
 * Shows a full-screen dialog that tracks a new user's withdrawal progress and starts the
 * verification that withdrawal may need. onViewReady binds a WithdrawalEventHandler and requests
 * the progress. The handler passes the reply to updateProgress, which fills three task slots, the
 * points bar and the button, and stores the whole event as the button's tag. A button click reads
 * that event back and, depending on its url, starts a verify-confirm request, opens the coin
 * exchange detail or navigates. startRealVerify launches the identity SDK with a listener that
 * closes the dialog when it finishes.
 */
package app.newuser.dialog

import app.track.ClickTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.router.LinkRouter.Navigator
import com.alibaba.security.realidentity.RPVerify
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.verify.data.VerifyConfirmHandler as VerifyConfirmRequestHandler
import com.obvovik.lanling.router.Router
import e.i0.app.init.ActivityHolder
import app.core.base.request.RequestBuilder
import app.util.CommonUtils
import app.list.MultiTypeAdapter
import app.permission.PermissionUtils.NetworkChecker
import app.util.CommonUtils.dpToPx

class NewUserWithdrawalTaskDialog : PriorityDialogFragment() {

    private val taskAdapter = MultiTypeAdapter<Any>()
    /**
     * Identity of this dialog's verification requests. The handler ignores VerifyConfirmEvent and
     * GetFullVerifyTokenEvent replies that carry any other tag, so separate dialogs do not react
     * to each other's replies.
     */
    val requestTag = Any()

    companion object {
        // Returns silently when there is no network or no live top activity.
        fun show() {
            if (!NetworkChecker.isNetworkAvailable()) {
                return
            }
            val topActivity = ActivityHolder.getInstance().activity
            if (topActivity != null && !topActivity.isFinishing && !topActivity.isDestroyed) {
                val fragment = NewUserWithdrawalTaskDialog()
                fragment.showAllowingStateLoss(topActivity.supportFragmentManager, "NewUserWithdrawalTaskDialog")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_task_withdrawal, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(it) }
        requireView().findViewById<TextView>(R.id.tvBtn).setOnClickListener { onButtonClicked(it) }
        AppEventBus.bindContainerAndHandler(this, WithdrawalEventHandler(this))
        // Uses a throwaway tag, and the handler does not filter this reply by tag. Because
        // post-on-fail is enabled, a failure still reaches the handler, which dismisses the
        // dialog.
        val request = JsonEventRequest(Any(), WithdrawalProgressEvent::class.java)
        val requestData = request.requestData
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.NEW_USER_WITHDRAWAL_PROGRESS)
        request.enqueue()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun onCloseClicked(view: View) {
        ClickTracker.trackViewClick(view)
        dismissAllowingStateLoss()
    }

    private fun onButtonClicked(view: View) {
        ClickTracker.trackViewClick(view)
        // The tag is null until updateProgress has run; in that case the click only records the
        // tap.
        val data = CommonUtils.getTagCached(view) as WithdrawalProgressEvent?
                ?: return
        val context = context ?: return
        // The url field selects the action: the two fixed keys are handled here, and any other
        // value is treated as a link to navigate to.
        when (val url = data.url) {
            "new_girl_real_name_authentication" -> {
                val productId: String = data.withdrawalProduct.id
                // The request handler gets productId and requestTag. WithdrawalEventHandler acts
                // on the resulting VerifyConfirmEvent only if it carries requestTag, and the
                // dialog stays open while the request is pending.
                val builder = RequestBuilder.create(VerifyConfirmEvent::class.java)
                builder.requestData.setRequestUrl(ApiUrls.VERIFY_CONFIRM)
                builder.request.setRequestHandler(VerifyConfirmRequestHandler(productId, requestTag))
                builder.request.enqueue()
            }
            "new_girl_withdrawal" -> {
                Router.getInstance().openCoinExchangeDetail(context, data.withdrawalProduct)
                dismissAllowingStateLoss()
            }
            else -> {
                Navigator.navigate(context, data.url)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Does nothing if the fragment is detached. Otherwise the SDK reports its end to a
     * FullVerifyListener, which dismisses this dialog.
     */
    fun startRealVerify(identityToken: String) {
        context?.let { RPVerify.start(it, identityToken, FullVerifyListener(this)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Called by the handler for each successful progress reply. Every lookup uses requireView, so
     * this throws if the view is already gone.
     */
    fun updateProgress(event: WithdrawalProgressEvent) {
        requireView().findViewById<TextView>(R.id.tvBtn).also { btn ->
            CommonUtils.setViewTagSimple(btn, event)
            btn.text = event.nextMissionDesc
        }
        // The slots are filled from the first three entries only when at least three arrive. With
        // fewer, the slots keep their layout defaults, and any extra entries are ignored.
        if (event.withdrawalProgress.size >= 3) {
            val task1 = event.withdrawalProgress[0]
            val task2 = event.withdrawalProgress[1]
            val task3 = event.withdrawalProgress[2]
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.ivOneTask), task1.imageLoadParams)
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.ivTwoTask), task2.imageLoadParams)
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.ivThreeTask), task3.imageLoadParams)
            requireView().findViewById<TextView>(R.id.tvOneTask).text = task1.desc
            requireView().findViewById<TextView>(R.id.tvTwoTask).text = task2.desc
            requireView().findViewById<TextView>(R.id.tvThreeTask).text = task3.desc
            // A ticked first task hides the progress group and moves the task list down to a 130dp
            // top margin, changing its layout params in place.
            if (task1.tick) {
                val params = requireView().findViewById<LinearLayout>(R.id.llTaskList).layoutParams as? ConstraintLayout.LayoutParams
                requireView().findViewById<Group>(R.id.progressGroup).isVisible = false
                params?.topMargin = dpToPx(130)
            }
        }

        requireView().findViewById<TextView>(R.id.tvProgressTitle).text = "${event.point}/${event.maxPoint} 积分"
        // Gives the truncated whole percent of maxPoint: 30 of 120 gives 25, and 150 of 120 gives
        // 125, which is clamped to 100. Because the division is in floats, a maxPoint of 0 gives
        // Infinity, which is clamped to 100, while 0 of 0 gives NaN, which becomes 0.
        var progress = (event.point * 1.0f / event.maxPoint * 100).toInt()
        if (progress > 100) {
            progress = 100
        }
        requireView().findViewById<TextView>(R.id.tvProgress).text = "$progress%"
        // Next the label is shifted. At 25 percent, its left margin is a quarter of the 236dp bar
        // in pixels minus half of 36dp, which puts the label's centre over the bar's filled end.
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress
        // Centre the percentage label over the current position of the 236dp bar
        val progressWidthPx = dpToPx(236) / 100f * progress - dpToPx(36) / 2
        (requireView().findViewById<TextView>(R.id.tvProgress).layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = progressWidthPx.toInt()
        // Reaching or passing maxPoint hides the whole progress group, whatever the tick state.
        if (event.point >= event.maxPoint) {
            CommonUtils.hideView(requireView().findViewById(R.id.progressGroup))
        }
    }
}
