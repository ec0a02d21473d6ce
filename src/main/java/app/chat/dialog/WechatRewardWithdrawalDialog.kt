/*
 * Shows a withdrawal dialog, which can only be opened through Launcher.launch. launch refuses when
 * offline, when a dialog is already showing, or when there is no live activity. The shared
 * isShowing flag is set on show and cleared in onDismiss, which allows only one dialog at a time.
 * The withdrawal button goes to WithdrawalClickListener, and WechatWithdrawEventHandler passes
 * confirm events to onWithdrawConfirm. onWithdrawConfirm always shows a WithdrawFailDialog with
 * the result type, then logs and dismisses for three results or marks the status abnormal for a
 * mismatched account.
 */
package app.chat.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.coin.WechatWithdrawConfirmEvent
import e.i0.app.init.ActivityHolder
import app.permission.PermissionUtils

/**
 * 女性提现微信零钱
 */
class WechatRewardWithdrawalDialog : PriorityDialogFragment() {

    companion object Launcher {
        /**
         * Lives in the companion, so it is shared by all instances for the life of the process.
         */
        private var isShowing = false

        /**
         * 提现
         */
        fun launch(productId: String, from: String) {
            if (!PermissionUtils.NetworkChecker.isConnected()) return
            if (isShowing) return

            val activity = ActivityHolder.getInstance().activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) return

            val dialog = WechatRewardWithdrawalDialog()
            dialog.productId = productId
            dialog.withdrawalStatus = from
            dialog.show(activity.supportFragmentManager, "WechatRewardWithdrawalDialog")
            // Set right after show() is called, so a second launch before onDismiss returns early.
            isShowing = true
        }
    }

    /**
     * Detached in onDismiss when it has been assigned.
     */
    var wxApi: IWXAPI? = null
    val lock = Any()

    var productId: String = ""
    /**
     * launch overwrites it with the caller's from value; onWithdrawConfirm sets it to "abnormal"
     * for a mismatched account.
     */
    var withdrawalStatus: String = "normal"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.wechat_reward_withdrawal_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(requireView().findViewById<View>(LanlingR.id.btnWithdrawal), WithdrawalClickListener(this))
        AppEventBus.bindContainerAndHandler(this, WechatWithdrawEventHandler(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        wxApi?.detach()
        isShowing = false
    }

    fun onWithdrawConfirm(event: WechatWithdrawConfirmEvent) {
        // parentFragmentManager throws when the fragment is not attached, so events arriving after
        // detach are ignored.
        if (!isAdded) return
        val manager = parentFragmentManager
        val result: String = event.resultType
        // This result dialog is shown for every result type, with the type passed as its status.
        val dialog = WithdrawFailDialog()
        dialog.status = result
        dialog.show(manager, "WechatRewardWithdrawalResultDialog")
        // The logged result values are success→"success", already_withdrawal→"already" and
        // point_not_enough→"points_lack", and each one also dismisses the dialog. An unrecognised
        // type only shows the result dialog.
        when (event.resultType) {
            "success" -> {
                val bundle =
                    CommonUtils.createBundleWrapper("Female_system_register_withdrawal_result")
                CommonUtils.putStringParam(
                    bundle,
                    "result",
                    "success"
                )
                CommonUtils.logBundleWrapper(bundle)
                dismissDialog()
            }
            "already_withdrawal" -> {
                val bundle =
                    CommonUtils.createBundleWrapper("Female_system_register_withdrawal_result")
                CommonUtils.putStringParam(
                    bundle,
                    "result",
                    "already"
                )
                CommonUtils.logBundleWrapper(bundle)
                dismissDialog()
            }
            "point_not_enough" -> {
                val bundle =
                    CommonUtils.createBundleWrapper("Female_system_register_withdrawal_result")
                CommonUtils.putStringParam(
                    bundle,
                    "result",
                    "points_lack"
                )
                CommonUtils.logBundleWrapper(bundle)
                dismissDialog()
            }
            "not_same_account" -> {
                // The dialog stays open for this result; only the status changes.
                withdrawalStatus = "abnormal"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
