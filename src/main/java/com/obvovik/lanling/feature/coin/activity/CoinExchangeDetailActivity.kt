/*
 * Shows one coin-exchange product read from the intent, lets the user pick one of three withdraw
 * methods with radio buttons, and fetches the bound-account data again on every resume. The
 * companion's select functions are called from the per-method listener classes. They keep the
 * three buttons mutually exclusive and store the choice in payType, which ConfirmWithdrawListener
 * sends later. Account data is requested under requestTag and parsed as a CoinPayAccountEvent, and
 * onCreate binds a WithdrawEventHandler to the app event bus. An account that is present but
 * reports it is not available is sent to the bind page instead of being selected.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import coin.dialog.VerifyFinishListener
import coin.dialog.WithdrawEventHandler
import app.init2.ConfigManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.alibaba.security.realidentity.RPVerify
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import androidx.fragment.app.FragmentTransaction

class CoinExchangeDetailActivity : ToolbarActivity() {
    /**
     * The request tag is compared by object identity. The resume fetch and the confirm request in
     * ConfirmWithdrawListener both use this one tag.
     */
    val requestTag = Any()
    val agreementLink = "<a href=\"https://static.example/h5/protocol/money-protocol.html?needLogin=false\"><font color='#47A6F4'><b>《共享经济服务协议》</b></font></a>"
    /**
     * The template is built when the instance is constructed, so ConfigManager is asked for the
     * fee-instructions URL before onCreate runs.
     */
    val withdrawNoticeHtml = """提现说明：<br/>
1. 根据国家法律法规，提现需本人完成实名认证，平台承诺所有信息仅作认证使用<br/>
2. 提现5元以上时，申请后<font color="#FE9C31">3～5个工作日内审核到账，</font>请耐心等待<br/>
3. 单个支付宝账户或银行卡每月限额10万元<br/>
4. 实际到账会扣除提现手续费，可点击此处查看<a href=${ConfigManager.getInstance().getUrl("withdrawalInstructions")}><font color='#47A6F4'><b>示例平台提现手续费详细说明</b></font></a><br/>
5. 如无法提现，请检查软件是否为最新版，或联系客服处理，客服邮箱：support@mail.example"""

    /**
     * This is assigned only after the intent extra proves to be a CoinExchangeItem. If onCreate
     * returned early, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var item: CoinExchangeItem
    /**
     * An empty value means no withdraw method is chosen. The select functions set "bank_card",
     * "wechat_pay" or "ali_pay", and ConfirmWithdrawListener refuses to submit while it is blank.
     */
    var payType: String = ""

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_exchange)
        initToolbar()
        // A missing or wrong-typed extra ends onCreate here. The layout and toolbar stay up
        // unfilled, and the event handler is never bound.
        val item = when (val extra = intent.getSerializableExtra("key_coin_exchange_item")) {
            is CoinExchangeItem -> extra
            else -> return
        }
        this.item = item
        val iconView = findViewById<SimpleDraweeView>(id.icon)
        AvatarBinder.bind(iconView, ImageRequestConfig.Builder().apply {
            setUrl(item.image)
            setWidth(124)
            setHeight(64)
        }.build())
        findViewById<TextView>(id.product_title).text = item.title
        // An empty tag only hides the view; its text is still formatted and set on the next line.
        findViewById<TextView>(id.product_tag).visibility = if (item.tag.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(id.product_tag).text = getString(R.string.coin_exchange_tag, item.tag)
        val desc = getString(R.string.coin_exchange_desc_prefix, item.costPoint.toString())
        val spannableString = SpannableString(desc)
        Log.w("BuglyLogUtil", "class: CoinExchangeDetailActivity  ,key: setSpan  ,line: 206")
        // This colors the last N characters, where N is the number of digits in costPoint. For
        // example, with a cost of 1200 and a formatted string of length 20, the span covers
        // 16..20. That matches the number only if the resource string ends with it.
        spannableString.setSpan(
            ForegroundColorSpan(CommonUtils.getColorRes(R.color.colorAccent)),
            spannableString.length - item.costPoint.toString().length, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(id.product_desc).text = spannableString

        TextViewUtil.setHtmlText(findViewById<TextView>(id.warning_text), withdrawNoticeHtml, R.color.common_link)

        setTitle(getString(R.string.coin_exchange_title))
        // The handler is bound only on the successful path above, so it exists only when item was
        // set.
        AppEventBus.bindContainerAndHandler(this, WithdrawEventHandler(this))
    }

    /** Opens the bind page to add an account of [type] (one of the WITHDRAW_TYPE_ values). */
    fun showWithdrawDataDialog(type: String, isNew: Boolean) = gotoWithdrawBindInfoActivity(type, isNew)

    /**
     * Opens the bind page for [type]. This screen keeps no account details, so the page starts
     * empty and the user enters the account again, whether it is new or replaces a bound one.
     */
    fun gotoWithdrawBindInfoActivity(type: String, isNew: Boolean) {
        Router.getInstance().openWithdrawBindInfo(this, WithdrawBindInfoActivity.WithDrawInfo(type, "", "", "", ""))
    }

    /**
     * Because this runs on every resume, returning from the bind page fetches the account state
     * again before the user picks a method.
     */
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)

        val request = JsonEventRequest(requestTag, CoinPayAccountEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GET_ACCOUNT_SHOW)
        request.enqueue()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Any LanLingNormalDialog still attached is removed when the screen pauses.
        // commitAllowingStateLoss avoids the IllegalStateException that a normal commit throws
        // once state has been saved.
        val dialog = supportFragmentManager.findFragmentByTag(LanLingNormalDialog.TAG)
        if (dialog != null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.remove(dialog)
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * This hands the server-issued verifyToken to RPVerify.start, with a new
         * VerifyFinishListener receiving the outcome.
         */
        fun startRealIdentityVerify(activity: CoinExchangeDetailActivity, verifyToken: String) {
            val finishListener = VerifyFinishListener()
            RPVerify.start(activity, verifyToken, finishListener)
            // 拉起认证页面
        }

        fun selectBankAccount(activity: CoinExchangeDetailActivity, event: CoinPayAccountEvent) {
            // A null bankAccount makes the comparison null != false, so a missing account goes to
            // the toggle branch. Only a present account whose available() is false opens the bind
            // page.
            if (event.bankAccount?.available() == false) {
                Router.getInstance().openWithdrawBindInfo(activity, event.bankAccount)
            } else {
                activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = false
                activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = false
                // This flips the bank button after clearing the other two. A second tap unchecks
                // it and empties payType, while the confirm button keeps whatever enabled state it
                // had.
                activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = !activity.findViewById<RadioButton>(id.checked_button_bank).isChecked
                if (activity.findViewById<RadioButton>(id.checked_button_bank).isChecked) {
                    activity.payType = "bank_card"
                    activity.findViewById<Button>(id.button).isEnabled = true
                } else {
                    activity.payType = ""
                }
            }
        }

        fun selectWechatAccount(activity: CoinExchangeDetailActivity, event: CoinPayAccountEvent) {
            // The null handling and toggling follow selectBankAccount, applied to wechatAccount
            // and the wechat button, with "wechat_pay" as the stored type.
            if (event.wechatAccount?.available() == false) {
                Router.getInstance().openWithdrawBindInfo(activity, event.wechatAccount)
            } else {
                activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = !activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked
                activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = false
                activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = false
                if (activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked) {
                    activity.payType = "wechat_pay"
                    activity.findViewById<Button>(id.button).isEnabled = true
                } else {
                    activity.payType = ""
                }
            }
        }

        fun selectAlipayAccount(activity: CoinExchangeDetailActivity, event: CoinPayAccountEvent) {
            // The null handling and toggling follow selectBankAccount, applied to alipayAccount
            // and the ali button, with "ali_pay" as the stored type.
            if (event.alipayAccount?.available() == false) {
                Router.getInstance().openWithdrawBindInfo(activity, event.alipayAccount)
            } else {
                activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = false
                activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = !activity.findViewById<RadioButton>(id.checked_button_ali).isChecked
                activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = false
                if (activity.findViewById<RadioButton>(id.checked_button_ali).isChecked) {
                    activity.payType = "ali_pay"
                    activity.findViewById<Button>(id.button).isEnabled = true
                } else {
                    activity.payType = ""
                }
            }
        }
    }
}
