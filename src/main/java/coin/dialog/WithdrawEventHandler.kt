/*
 * Reacts on the main thread to three network result events for a CoinExchangeDetailActivity, and
 * ignores any whose tag is not the activity's requestTag. A pay-account event sets the protocol
 * checkbox, the three payout-method radios, the account labels and the click handlers, and writes
 * activity.payType. A product-confirm event shows success or failure. When real-name verification
 * is needed, it shows a prompt whose ProductConfirmDialogListener sends payType to request a
 * verification token. The token event asks for the camera permission and starts RPVerify, whose
 * outcome VerifyFinishListener reports. activity.payType is the state this chain shares: it is
 * written here and read by ProductConfirmDialogListener.
 */
package coin.dialog

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.alibaba.security.realidentity.RPVerify
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.event.coin.CoinProductConfirmEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeSuccessActivity
import com.obvovik.lanling.feature.coin.activity.ConfirmWithdrawListener
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawFailDialog
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawSuccessDialog
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import `in`.srain.cube.request.JsonData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawEventHandler(val activity: CoinExchangeDetailActivity) : SimpleEventHandler() {
    /**
     * 使用各种方式提现弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinProductConfirmEvent) {
        // Events whose tag differs from activity.requestTag are dropped, so only replies to this
        // activity's own requests drive its dialogs.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // A resultCode of -1 takes priority over result, so the prompt shows whatever result
        // holds. Its primary button starts the token request that the GetFullVerifyTokenEvent
        // handler below receives.
        if (event.resultCode == -1) {
            //需要实名认证
            LanLingNormalDialog.showByText(
                activity.supportFragmentManager,
                "认证提醒",
                event.resultMessage,
                primaryText = "去认证",
                secondaryText = "取消",
                listener = ProductConfirmDialogListener(activity)
            )
        } else {
            // A false result with any resultCode other than -1 falls through to the failure
            // dialog.
            if (event.result) {
                // An item with id "1" gets a success dialog on this screen. Any other item opens
                // CoinExchangeSuccessActivity with the server's message and remarks as extras.
                if (activity.item.id == "1") {
                    LanLingWithdrawSuccessDialog.show(activity.supportFragmentManager)
                } else {
                    val intent = Intent(activity, CoinExchangeSuccessActivity::class.java)
                    intent.putExtra("resultMessage", event.resultMessage)
                    intent.putExtra("resultRemarks", event.resultRemarks)
                    activity.startActivity(intent)
                }
            } else {
                // A failure dialog that is already attached is found again by its tag and reused.
                // The isAdded check keeps the same fragment from being shown twice when failure
                // events repeat.
                val dialog = (activity.supportFragmentManager.findFragmentByTag(LanLingWithdrawFailDialog.TAG) as? LanLingWithdrawFailDialog)
                    ?: LanLingWithdrawFailDialog()
                if (!dialog.isAdded) dialog.show(activity.supportFragmentManager,LanLingWithdrawFailDialog.TAG)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinPayAccountEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // The checkbox follows the server's protocolAccepted flag on every account event and
        // overwrites any local toggle.
        activity.findViewById<CheckBox>(R.id.withdraw_protocol).isChecked = event.protocolAccepted

        // The dialog appears only while the protocol is unaccepted. WithdrawProtocolDialogListener
        // finishes the activity on decline and checks the box on agree.
        if (!event.protocolAccepted) {
            // The content is HTML. The &nbsp; runs indent each paragraph, and agreementLink is
            // placed inline.
            LanLingNormalDialog.showByText(
                fragmentManager = activity.supportFragmentManager,
                title = "提现说明",
                content = "&nbsp;&nbsp;&nbsp;&nbsp;为保障您的个人权益及隐私信息安全，请认真阅读" + activity.agreementLink + "<br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;是否同意授权个人身份信息给第三方用作提现",
                primaryText = CommonUtils.getStringRes(R.string.action_agree),
                secondaryText = CommonUtils.getStringRes(R.string.action_exit),
                listener = WithdrawProtocolDialogListener(activity)
            )
        }


        // The agreement link is drawn in the link color on every event, whether or not the
        // protocol was accepted.
        TextViewUtil.setHtmlText(
            activity.findViewById(R.id.withdraw_protocol_msg),
            "我已同意" + activity.agreementLink,
            R.color.common_link
        )
        // The confirm button is enabled when at least one method is selected. With all three flags
        // false it stays disabled, and none of the blocks below writes payType.
        activity.findViewById<Button>(R.id.button).isEnabled =
            event.aliSelected || event.wechatSelected || event.bankSelected

        // The three blocks are independent, so when several flags are true the last one wins. For
        // example, ali and bank both true leave payType "bank_card" with only the bank radio
        // checked.
        if (event.aliSelected) {
            activity.payType = "ali_pay"
            activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
            activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = true
            activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
        }

        // Each block sets all three radios, not only its own, so the result never depends on which
        // radio was checked before.
        if (event.wechatSelected) {
            activity.payType = "wechat_pay"
            activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = true
            activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
            activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
        }

        if (event.bankSelected) {
            activity.payType = "bank_card"
            activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
            activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
            activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = true
        }

        // The label takes nick_name from the WeChat payload. A blank name hides the label;
        // otherwise the label is shown and the action text becomes "更改".
        activity.findViewById<TextView>(R.id.info_wechat).text =
            JsonData.create(event.wechatAccount?.payload).optString("nick_name")
        if (JsonData.create(event.wechatAccount?.payload).optString("nick_name").isNullOrBlank()) {
            activity.findViewById<TextView>(R.id.info_wechat).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(R.id.info_wechat).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.action_wechat).text = "更改"
        }

        // Alipay uses account_name and the bank row uses account_num, with the same hide-or-show
        // rule as WeChat.
        activity.findViewById<TextView>(R.id.info_ali).text =
            JsonData.create(event.alipayAccount?.payload).optString("account_name")
        if (JsonData.create(event.alipayAccount?.payload).optString("account_name")
                .isNullOrBlank()
        ) {
            activity.findViewById<TextView>(R.id.info_ali).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(R.id.info_ali).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.action_ali).text = "更改"
        }

        activity.findViewById<TextView>(R.id.info_bank).text =
            JsonData.create(event.bankAccount?.payload).optString("account_num")
        if (JsonData.create(event.bankAccount?.payload).optString("account_num")
                .isNullOrBlank()
        ) {
            activity.findViewById<TextView>(R.id.info_bank).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(R.id.info_bank).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.action_bank).text = "更改"
        }
        // With no bound account, tapping opens the binding dialog. Otherwise this radio becomes
        // the only checked one and its method becomes payType.
        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.checked_button_wechat),
            { v ->
                if (event.wechatAccount == null) {
                    // The lambda captures this event, so a tap judges account presence by the
                    // event that installed this listener.
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_WX, true)
                } else {
                    activity.payType = "wechat_pay"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = true
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.checked_button_ali),
            { v ->
                if (event.alipayAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_ALI, true)
                } else {
                    activity.payType = "ali_pay"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = true
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.checked_button_bank),
            { v ->
                if (event.bankAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_BANK, true)
                } else {
                    activity.payType = "bank_card"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = true
                }
            }
        )

        // Row taps use the same unbound check as the radios. With an account present, the row
        // selects its method like its radio does.
        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.layout_checked_button_wechat),
            { v ->
                if (event.wechatAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_WX, true)
                } else {
                    activity.payType = "wechat_pay"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = true
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.layout_checked_button_ali),
            { v ->
                if (event.alipayAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_ALI, true)
                } else {
                    activity.payType = "ali_pay"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = true
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = false
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.layout_checked_button_bank),
            { v ->
                if (event.bankAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_BANK, true)
                } else {
                    activity.payType = "bank_card"
                    activity.findViewById<RadioButton>(R.id.checked_button_wechat).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_ali).isChecked  = false
                    activity.findViewById<RadioButton>(R.id.checked_button_bank).isChecked  = true
                }
            }
        )

        // The action labels never change payType. An unbound method opens the same data dialog as
        // the radios do. A bound one calls gotoWithdrawBindInfoActivity for that method with false
        // instead of true.
        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.action_wechat),
            { v ->
                if (event.wechatAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_WX, true)
                } else {
                    activity.gotoWithdrawBindInfoActivity(WITHDRAW_TYPE_WX, false)
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.action_ali),
            { v ->
                if (event.alipayAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_ALI, true)
                } else {
                    activity.gotoWithdrawBindInfoActivity(WITHDRAW_TYPE_ALI, false)
                }
            }
        )

        CommonUtils.setOnClickListener(
            activity.findViewById(R.id.action_bank),
            { v ->
                if (event.bankAccount == null) {
                    activity.showWithdrawDataDialog(WITHDRAW_TYPE_BANK, true)
                } else {
                    activity.gotoWithdrawBindInfoActivity(WITHDRAW_TYPE_BANK, false)
                }
            }
        )
        // The item and the currently selected payType are confirmed as the withdrawal.
        CommonUtils.setOnClickListener(activity.findViewById(R.id.button), ConfirmWithdrawListener(activity))
    }

    /**
     * 需要人脸识别
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent) {
        // The same tag filter applies. The token here answers the request sent by
        // ProductConfirmDialogListener.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return

        // The token is copied into a local before the permission request, so the granted callback,
        // which runs later, starts RPVerify with this event's token.
        val token: String = event.verifyToken
        // RPVerify starts only once CAMERA is granted. On denial or a permanent refusal, the empty
        // callbacks leave the screen as it was and no verification runs.
        Task(activity, Permission.defaultVerifyCamera).apply {
            addPermissions(Manifest.permission.CAMERA)
            // VerifyFinishListener reports the outcome through a toast and a log entry.
            onGranted { RPVerify.start(activity, token, VerifyFinishListener()) }
            onDenied { }
            onHoldDoNotAskAgain { }
        }.request()
    }
}
