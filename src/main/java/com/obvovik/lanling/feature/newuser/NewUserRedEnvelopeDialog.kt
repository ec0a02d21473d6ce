/*
 * Shows new users a full-screen red envelope dialog that can't be dismissed by back press or
 * outside touch, and sends them either to the mission list or into a withdrawal verification flow.
 * The companion's show() checks network, user, experiment and a stored first-animation flag, then
 * builds the argument bundle and shows the dialog on the current activity. onViewCreated sets the
 * layout from the arguments, wires the open and close buttons, registers an event handler and
 * sends two exposure requests. processVerifyConfirm and showChestReceives act on later results,
 * and the timer and animator they leave in fields are released on dismiss.
 */
package com.obvovik.lanling.feature.newuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.DialogFragment
import app.room.effect.createBundleWrapper
import com.obvovik.lanling.util.extension.dpToPxFloat
import app.room.effect.logBundleWrapper
import e.i0.app.init.ActivityHolder
import app.storage.MmkvStore
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.main.client.databinding.DialogNewUserRedEnvelopeBinding
import app.newuser.dialog.NewUserRedEnvelopeEventHandler
import app.newuser.dialog.RedEnvelopeAnimatorListener
import app.user.experiment.UserExperiments
import app.feature.alvorix.guide.WithdrawalFullVerifyDialog
import app.main.client.pop.HomePagePopManager
import app.base.dialog.PriorityDialogFragment
import com.github.florent37.viewanimator.ViewAnimator
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeDetailEvent
import com.obvovik.lanling.event.newuser.GiveUpWithDrawEvent
import com.obvovik.lanling.event.newuser.NewUserMissionAnimaEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.feature.alvorix.WithdrawalCertificationDialog
import com.obvovik.lanling.feature.verify.data.VerifyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.random.Random
import java.util.concurrent.TimeUnit
import app.permission.PermissionUtils.NetworkChecker
import app.list.MultiTypeAdapter
import app.util.CommonUtils.applySchedulers
import app.util.ext.createLazy
import app.util.CommonUtils.onClick

class NewUserRedEnvelopeDialog : PriorityDialogFragment() {

    /**
     * The 3-second rolling subscription started by showChestReceives, disposed by release() or
     * when the list is replaced.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Holds only the animation started by the latest tick, so release() cancels just that one.
     */
    private var animatorSet: ViewAnimator? = null

    /**
     * The three arguments are read lazily and are null only when arguments is null; a missing
     * productId falls back to 1L.
     */
    private val showAnima: Boolean? by createLazy { arguments?.getBoolean("showAnima", false) }
    private val productId: Long? by createLazy { arguments?.getLong("productId", 1L) }
    private val canWithdraw: Boolean? by createLazy { arguments?.getBoolean("canWithdraw", false) }

    /**
     * Shared tag for the verify, pop and exchange-detail requests; the anima and give-up requests
     * each use a fresh Any() instead.
     */
    val requestTag: Any = Any()
    var wxApi: IWXAPI? = null
    var exchangeItem: CoinExchangeItem? = null

    val viewBinding: DialogNewUserRedEnvelopeBinding by createLazy { DialogNewUserRedEnvelopeBinding.inflate(layoutInflater) }

    private val adapter = MultiTypeAdapter<Any>()

    /**
     * Stops the rolling text; it can be called repeatedly because each field is nulled after use.
     */
    private fun release() {
        timerDisposable?.dispose()
        timerDisposable = null

        animatorSet?.cancel()
        animatorSet = null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // With cancel disabled, only the close button's confirmation and the open button's paths
        // close this dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // nextInt's upper bound is exclusive, so the shown count is 12001 to 19998.
        viewBinding.tvNum.text = "今天已有${Random.nextInt(12001, 19999)}人领取成功"

        // 展示开红包的动画
        if (showAnima == true && canWithdraw == false) {
            viewBinding.imgBg.visibility = View.GONE
            viewBinding.animaRedEnvelope.visibility = View.VISIBLE
            viewBinding.imgClose.visibility = View.GONE
        } else {
            viewBinding.animaRedEnvelope.visibility = View.INVISIBLE
            viewBinding.imgBg.visibility = View.VISIBLE
            viewBinding.group.visibility = View.VISIBLE
            viewBinding.imgClose.visibility = View.VISIBLE
        }

        viewBinding.tvOpen.onClick {
            // The withdraw branch runs only for showAnima false and canWithdraw true; for example,
            // showAnima true with canWithdraw true still goes to the mission list.
            if (showAnima != false || canWithdraw != true) {
                // 引导做任务
                logBundleWrapper(createBundleWrapper("onboarding_missionStartClick"))
                MissionListBottomDialog.show()
                closeDialog()
            } else {
                // 开始提现流程
                logBundleWrapper(createBundleWrapper("onboarding_withdrawClick"))
                // A null productId becomes the text "null"; the VerifyConfirmEvent outcome is what
                // processVerifyConfirm consumes.
                VerifyData.verifyConfirm(requestTag, productId.toString())
            }
        }
        viewBinding.imgClose.onClick {
            LanLingNormalDialog.showByText(parentFragmentManager,
                    "是否放弃立即兑换",
                    "取消后可在「我的」-「收益中心」兑换",
                    "取消", "确定",
                    object : LanLingNormalDialog.DialogListenerAdapter() {
                        override fun onPrimaryClick() {
                            // Fire-and-forget: the give-up event is posted and the dialog closed
                            // without waiting for the server response.
                            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                            request.requestData.setRequestUrl(ApiUrls.NEW_USER_GIVE_UP_WITHDRAW)
                            request.enqueue()
                            GiveUpWithDrawEvent().post()
                            closeDialog()
                        }
                    })
        }
        // Both registrations take this dialog, so the listener and handler can call back into it.
        viewBinding.animaRedEnvelope.addAnimatorListener(RedEnvelopeAnimatorListener(this))
        AppEventBus.bindContainerAndHandler(this, NewUserRedEnvelopeEventHandler(this))
        requestMissionPop()
    }

    // 曝光
    fun requestMissionPop() {
        val animaRequest = JsonEventRequest(Any(), NewUserMissionAnimaEvent::class.java)
        animaRequest.requestData.setRequestUrl(ApiUrls.NEW_USER_MISSION_ANIMA)
        animaRequest.enqueue()

        val popRequest = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        popRequest.requestData.setRequestUrl(ApiUrls.HOME_PAGE_POP)
        popRequest.requestData.addQueryData("homePagePopType", "new_woman_mission_guide_fifty_point_pop")
        popRequest.enqueue()
    }

    /**
     * Face and full verification replace this dialog with the matching verify dialog; any other
     * result requests exchange details for event.productId, not the argument productId.
     */
    fun processVerifyConfirm(event: VerifyConfirmEvent) {
        when (event.result) {
            VerifyConfirmEvent.FACE_VERIFY -> {
                WithdrawalCertificationDialog.show(parentFragmentManager, false)
                dismiss()
            }
            VerifyConfirmEvent.FULL_VERIFY -> {
                WithdrawalFullVerifyDialog().show(parentFragmentManager, WithdrawalFullVerifyDialog.Companion::class.java.simpleName)
                dismiss()
            }
            else -> {
                val productId: String = event.productId
                val request = JsonEventRequest(requestTag, CoinExchangeDetailEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.COIN_EXCHANGE_DETAIL)
                request.requestData.addQueryData("id", productId)
                request.enqueue()
            }
        }
    }

    /**
     * An empty list stops rolling and shows fixed text; otherwise rolling restarts from the first
     * entry.
     */
    fun showChestReceives(chestReceives: List<String>) {
        if (chestReceives.isEmpty()) {
            release()
            viewBinding.tvTaskrecord.text = "井****** 提现了 5 元新人任务红包"
        } else {
            // index lives in the closure and grows each tick, so with 3 entries the ticks show
            // positions 0, 1, 2, 0, 1.
            var index = 0
            // Disposing first keeps only one timer running when this is called again.
            timerDisposable?.dispose()
            // 每 3 秒滚动展示下一条
            timerDisposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                    .compose { applySchedulers(it) }
                    .subscribe {
                        val position = index++ % chestReceives.size
                        animatorSet = ViewAnimator.animate(viewBinding.tvTaskrecord)
                                .translationY(0f, (-24).dpToPxFloat())
                                .duration(300L)
                                .interpolator(AccelerateInterpolator())
                                .thenAnimate(viewBinding.tvTaskrecord)
                                .translationY(24.dpToPxFloat(), 0f)
                                .duration(300L)
                                .interpolator(DecelerateInterpolator())
                                .onStart { viewBinding.tvTaskrecord.text = chestReceives[position] }
                                .start()
                    }
        }
    }

    /**
     * Releasing here stops the timer from updating the binding after the dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        release()
    }

    fun closeDialog() = dismissDialog()

    companion object {

        /** Rolls the names of users who withdrew through the dialog's text. */
        fun startRollingReceives(dialog: NewUserRedEnvelopeDialog, names: List<*>) =
            dialog.showChestReceives(names.map { it.toString() })

        // Companion helpers let outside code drive the verify result, rolling list and binding of
        // a given dialog instance.
        fun handleVerifyResult(dialog: NewUserRedEnvelopeDialog, event: VerifyConfirmEvent) =
            dialog.processVerifyConfirm(event)

        fun getBinding(dialog: NewUserRedEnvelopeDialog) = dialog.viewBinding

        // Returns without showing when offline, when the user isn't female, when the experiment is
        // off, or when showAnima is true but the stored flag says the animated version was already
        // shown.
        fun show(showAnima: Boolean? = false, canWithdraw: Boolean? = false, productId: Long? = 1L) {
            val mmkv = MmkvStore.getDefaultKv()
            val showPopAnima = mmkv.getBoolean("key_show_first_pop_anima", true)
            if (!NetworkChecker.instance.isNetworkAvailable() || !UserSession.instance.user.isFemale || (showAnima == true && !showPopAnima) || !UserExperiments.isNewWomanMissionGuide) {
                return
            }
            if (showAnima == true && !showPopAnima) {
                HomePagePopManager.popTypes.contains("new_woman_mission_guide_fifty_point_pop")
            }

            val host = ActivityHolder.getInstance().activity
            // A missing, finishing or destroyed activity skips the dialog and leaves the stored
            // flag unchanged.
            if (host != null && !host.isFinishing && !host.isDestroyed) {
                val dialogFragment = NewUserRedEnvelopeDialog()
                dialogFragment.arguments = Bundle().apply {
                    // showAnima is stored as a strict true, so null becomes false; null productId
                    // or canWithdraw are left out and their getters use defaults.
                    putBoolean("showAnima", showAnima == true)
                    productId?.let {
                        putLong("productId", it)
                    }
                    canWithdraw?.let {
                        putBoolean("canWithdraw", it)
                    }
                }
                dialogFragment.show(host.supportFragmentManager, javaClass.simpleName)
                if (showAnima == true) {
                    // The flag is cleared only after an animated show, so later calls with
                    // showAnima true return early in the check above.
                    MmkvStore.getDefaultKv().putBoolean("key_show_first_pop_anima", false)
                }
            }
        }
    }

}
