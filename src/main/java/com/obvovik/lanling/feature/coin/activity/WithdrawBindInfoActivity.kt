/*
 * Lets the user enter or edit a cash-out account for one of three withdrawal types (bank card,
 * WeChat, or the ali_pay type) and sends it to the server as a bind request. The activity reads a
 * serialized WithDrawInfo from its intent and uses it to label and prefill the form. The action
 * button stays enabled only while all four text fields are non-empty. For WeChat the account is
 * not typed: tapping the account field or the action label starts WeChat authorization, and
 * onEvent later writes the returned open id and nickname into the payload. On submit the fields
 * are copied back into the WithDrawInfo, checked by length, and sent as query data of a
 * JsonEventRequest.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import coin.dialog.WithdrawBindInfoEventHandler
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.BindCashAccountEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import java.io.Serializable

class WithdrawBindInfoActivity : ToolbarActivity() {
    /**
     * Holds the form state for the whole screen; the submit handler and onEvent change it in
     * place, so the payload follows the latest typed account or WeChat result.
     */
    private var withDrawInfo: WithDrawInfo? = null
    /**
     * A new instance is created on each authorization attempt, and onDestroy detaches only the
     * last one.
     */
    private var wxApi: IWXAPI? = null
    private var disposable: Disposable? = null
    /**
     * Tag passed to every bind request built by this screen.
     */
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_withdraw_bind)
        initToolbar()

        // The extra must hold a WithDrawInfo under this key; if it is missing, the screen finishes
        // with an error toast.
        withDrawInfo = intent.getSerializableExtra("key_withdraw_info") as WithDrawInfo?
        if (withDrawInfo == null) {
            finish()
            ToastHelper.getInstance().showToast("信息有误！", true)
        }

        // For WeChat the account field is read-only and acts as a button, because its value must
        // come from authorization rather than typing. Other types let the user type the account
        // and hide the action label.
        if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_WECHAT) {
            findViewById<EmojiEditText>(id.payload_info_edit_text).isEnabled = false
            findViewById<TextView>(id.payload_info_action).visibility = View.VISIBLE
            CommonUtils.setOnClickListener(findViewById<EmojiEditText>(id.payload_info_edit_text)) {
                launchWechatAuth()
            }
        } else {
            findViewById<EmojiEditText>(id.payload_info_edit_text).isEnabled = true
            findViewById<TextView>(id.payload_info_action).visibility = View.GONE
        }

        // Enable the action button only while all four fields are filled in
        val realNameChanges = RxTextView.textChanges(findViewById<EmojiEditText>(id.real_name_edit_text))
        val idCardChanges = RxTextView.textChanges(findViewById<EmojiEditText>(id.id_card_edit_text))
        val payloadInfoChanges = RxTextView.textChanges(findViewById<EmojiEditText>(id.payload_info_edit_text))
        val phoneNumChanges = RxTextView.textChanges(findViewById<EmojiEditText>(id.phone_num_edit_text))
        // Function4 wraps the companion's isFormFilled so it can serve as the combineLatest
        // combiner.
        val combiner = Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>(::isFormFilled)
        // The argument order (name, payload, id card, phone) must match the parameter order of
        // isFormFilled, not the order of the declarations above it.
        // No value is emitted until each of the four sources has emitted once.
        disposable = Observable.combineLatest(realNameChanges, payloadInfoChanges, idCardChanges, phoneNumChanges, combiner)
            .subscribe(::updateActionButton)

        CommonUtils.setOnClickListener(findViewById<Button>(id.action_button)) {
            // The fields are written into withDrawInfo before validation, so they stay updated
            // even when a check below rejects the input.
            withDrawInfo?.phoneNum = findViewById<EmojiEditText>(id.phone_num_edit_text).text.toString().trim()
            withDrawInfo?.realName = findViewById<EmojiEditText>(id.real_name_edit_text).text.toString().trim()
            withDrawInfo?.cardNum = findViewById<EmojiEditText>(id.id_card_edit_text).text.toString().trim()
            // After trimming, the id card length must be 16 to 20 inclusive: 18 characters pass,
            // while 15 or 21 show the error toast and stop the submit.
            if (findViewById<EmojiEditText>(id.id_card_edit_text).text.toString().trim().length <16||findViewById<EmojiEditText>(id.id_card_edit_text).text.toString().trim().length >20){
                ToastHelper.getInstance().showToast("身份证号错误，请重新输入", true)
                return@setOnClickListener
            }
           // After trimming, the phone number must be exactly 11 characters; only the length is
           // checked, not whether the characters are digits.
           if (findViewById<EmojiEditText>(id.phone_num_edit_text).text.toString().trim().length !=11){
                ToastHelper.getInstance().showToast("请输入正确的手机号", true)
                return@setOnClickListener
            }
            // Bank card numbers must also be 16 to 20 characters long. The else branch rejects
            // shorter input and the inner if rejects longer input, both with the same toast.
            if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_BANK){
                if (findViewById<EmojiEditText>(id.payload_info_edit_text).text.toString().trim().length >=16) {
                    if (findViewById<EmojiEditText>(id.payload_info_edit_text).text.toString()
                            .trim().length > 20) {
                        ToastHelper.getInstance().showToast("请输入大于等于16位小于等于20位的卡号", true)
                        return@setOnClickListener
                    }
                }else{
                    ToastHelper.getInstance().showToast("请输入大于等于16位小于等于20位的卡号", true)
                    return@setOnClickListener
                }
            }
            // For the ali_pay and bank types, the payload is rebuilt as a one-key JSON map from
            // the typed account. The WeChat payload is left as set by onEvent or by the intent.
            if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_ALI) {
                val infoJson = JsonData.newMap()
                infoJson.put(WithDrawInfo.PAYLOAD_ALI_ACCOUNTNAME, findViewById<EmojiEditText>(id.payload_info_edit_text).text.toString().trim())
                withDrawInfo?.payload = infoJson.toString()
            } else if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_BANK) {
                val infoJson = JsonData.newMap()
                infoJson.put(WithDrawInfo.PAYLOAD_BANK_ACCOUNTNUM, findViewById<EmojiEditText>(id.payload_info_edit_text).text.toString().trim())
                withDrawInfo?.payload = infoJson.toString()
            }

            // This non-null copy lets the request builder below read the info without safe calls.
            val info = withDrawInfo ?: return@setOnClickListener
            JsonEventRequest(requestTag, BindCashAccountEvent::class.java)
                .apply {
                    requestData.setRequestUrl(ApiUrls.BIND_CASH_ACCOUNT_URL)
                    // accountNo comes from getAccountNum: the typed account for ali_pay or bank,
                    // the open id for WeChat, or null for any other type.
                    requestData.addQueryData("accountNo",info.getAccountNum())
                    requestData.addQueryData("accountTypeName",info.type)
                    requestData.addQueryData("certNo",info.cardNum)
                    requestData.addQueryData("phoneNum",info.phoneNum)
                    requestData.addQueryData("realName",info.realName)
                    // wechatName is the stored nickname for WeChat and an empty string for every
                    // other type.
                    requestData.addQueryData("wechatName", if (info.type == WithDrawInfo.TYPE_WITHDRAW_WECHAT) JsonData.create(info.payload).optString(WithDrawInfo.PAYLOAD_WECHAT_NICKNAME) else "")
                }.enqueue()
        }

        CommonUtils.setOnClickListener(findViewById<TextView>(id.payload_info_action)) {
            launchWechatAuth()
        }
        AppEventBus.bindContainerAndHandler(this, WithdrawBindInfoEventHandler(this))
        title = withDrawInfo?.getTitle()
        findViewById<TextView>(id.real_name).text = withDrawInfo?.getRealNameText()
        findViewById<TextView>(id.payload_info).text = withDrawInfo?.getPayloadInfoText()
        findViewById<EmojiEditText>(id.real_name_edit_text).hint = withDrawInfo?.getRealNameHint()
        findViewById<EmojiEditText>(id.payload_info_edit_text).hint = withDrawInfo?.getPayloadInfoEditHint()
        // Prefilling these fields fires the text-change streams subscribed above, so the action
        // button state matches the loaded data.
        findViewById<EmojiEditText>(id.real_name_edit_text).setText(withDrawInfo?.realName)
        findViewById<EmojiEditText>(id.id_card_edit_text).setText(withDrawInfo?.cardNum)
        findViewById<EmojiEditText>(id.payload_info_edit_text).setText(withDrawInfo?.getPayloadInfoEditText())
        findViewById<EmojiEditText>(id.phone_num_edit_text).setText(withDrawInfo?.phoneNum)
        // The action label shows whether a WeChat open id is already stored. A missing or blank
        // open id gets the first label in the secondary color; otherwise the second label is shown
        // in the primary text color. For other types the label is hidden.
        val openId = JsonData.create(withDrawInfo?.payload).optString(WithDrawInfo.PAYLOAD_WECHAT_OPENID)
        if (openId.isNullOrBlank()) {
            findViewById<TextView>(id.payload_info_action).text = "点击绑定"
            findViewById<TextView>(id.payload_info_action).setTextColor(CommonUtils.getColorRes(R.color.colorSecondary))
        } else {
            findViewById<TextView>(id.payload_info_action).text = "更改绑定"
            findViewById<TextView>(id.payload_info_action).setTextColor(CommonUtils.getColorRes(R.color.colorPrimaryText))
        }
    }

    /**
     * Disposes the combined text-change subscription and detaches the WeChat API so that neither
     * outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        wxApi?.detach()
    }

    private fun updateActionButton(available: Boolean) {
        findViewById<Button>(id.action_button).isEnabled = available
    }

    /**
     * Builds a fresh IWXAPI with the app's WeChat id. If WeChat is not installed it only shows a
     * toast; otherwise it sends a SendAuth request with the configured state and the
     * snsapi_userinfo scope.
     */
    private fun launchWechatAuth() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
        if (wxApi?.isWXAppInstalled == false) {
            ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
            return
        }
        wxApi?.sendReq(SendAuth.Req().apply {
            state = WechatConfig.wechatState
            scope = "snsapi_userinfo"
        })
    }

    /**
     * Applies a WeChat authorization result: it shows the nickname in the account field, which
     * also satisfies the form-filled check, and replaces the payload with a map holding the open
     * id and nickname. A later submit sends the open id as accountNo and the nickname as
     * wechatName.
     */
    fun onEvent(event: WechatWithdrawEvent) {
        findViewById<EmojiEditText>(id.payload_info_edit_text).setText(event.name)
        val data = JsonData.newMap()
        data.put(WithDrawInfo.PAYLOAD_WECHAT_OPENID, event.openId)
        data.put(WithDrawInfo.PAYLOAD_WECHAT_NICKNAME, event.name)
        withDrawInfo?.payload = data.toString()
    }

    /**
     * Serializable so it can travel as the intent extra. The type selects which labels and which
     * payload key apply, and payload is a JSON string whose keys depend on the type.
     */
    data class WithDrawInfo(
        val type: String,
        var realName: String,
        var cardNum: String,
        var phoneNum: String,
        var payload: String
    ): Serializable {
        /**
         * Reads realName, certNo and phoneNum from a JSON object and stores the separate payload
         * object as its JSON text.
         */
        constructor(type: String, jsonData: JsonData, payload: JsonData): this(
            type,
            jsonData.optString("realName"),
            jsonData.optString("certNo"),
            jsonData.optString("phoneNum"),
            payload.toString()
        )

        /**
         * True only when name, id card and phone are all non-empty; the payload is not checked.
         * getTitle uses it to choose between the bind title and the edit title.
         */
        fun available(): Boolean {
            return realName.isNotEmpty() && cardNum.isNotEmpty() && phoneNum.isNotEmpty()
        }

        fun getTitle(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> {
                    if (!available()) {
                        "绑定支付宝"
                    } else {
                        "修改支付宝信息"
                    }
                }
                TYPE_WITHDRAW_WECHAT -> {
                    if (!available()) {
                        "绑定微信"
                    } else {
                        "修改微信信息"
                    }
                }
                TYPE_WITHDRAW_BANK -> {
                    if (!available()) {
                        "绑定银行卡"
                    } else {
                        "修改银行卡信息"
                    }
                }
                else -> "信息绑定"
            }
        }

        fun getRealNameText(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> "真实姓名"
                TYPE_WITHDRAW_WECHAT -> "真实姓名"
                TYPE_WITHDRAW_BANK -> "持卡人"
                else -> "真实姓名"
            }
        }

        fun getRealNameHint(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> "请输入支付宝真实姓名"
                TYPE_WITHDRAW_WECHAT -> "请输入真实姓名"
                TYPE_WITHDRAW_BANK -> "请输入持卡人姓名"
                else -> "请输入真实姓名"
            }
        }

        fun getPayloadInfoText(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> "支付宝账号"
                TYPE_WITHDRAW_WECHAT -> "微信账号"
                TYPE_WITHDRAW_BANK -> "银行卡账号"
                else -> "账号"
            }
        }

        /**
         * Returns the value shown in the account field: the stored account for ali_pay and bank,
         * but the nickname rather than the open id for WeChat.
         */
        fun getPayloadInfoEditText(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> JsonData.create(payload).optString(PAYLOAD_ALI_ACCOUNTNAME)
                TYPE_WITHDRAW_WECHAT -> JsonData.create(payload).optString(PAYLOAD_WECHAT_NICKNAME)
                TYPE_WITHDRAW_BANK -> JsonData.create(payload).optString(PAYLOAD_BANK_ACCOUNTNUM)
                else -> ""
            }
        }

        fun getPayloadInfoEditHint(): String {
            return when (type) {
                TYPE_WITHDRAW_ALI -> "请输入支付宝账号"
                TYPE_WITHDRAW_WECHAT -> "请点击绑定微信"
                TYPE_WITHDRAW_BANK -> "请输入银行卡账号"
                else -> ""
            }
        }

        /**
         * Unlike getPayloadInfoEditText, the WeChat case returns the open id; an unknown type
         * gives null.
         */
        fun getAccountNum(): String? {
            return  when (type) {
                TYPE_WITHDRAW_ALI -> JsonData.create(payload).optString(PAYLOAD_ALI_ACCOUNTNAME)
                TYPE_WITHDRAW_WECHAT -> JsonData.create(payload).optString(PAYLOAD_WECHAT_OPENID)
                TYPE_WITHDRAW_BANK -> JsonData.create(payload).optString(PAYLOAD_BANK_ACCOUNTNUM)
                else -> null
            }
        }

        companion object {
            /**
             * These type strings are also sent to the server as accountTypeName.
             */
            const val TYPE_WITHDRAW_ALI = "ali_pay"
            const val TYPE_WITHDRAW_BANK = "bank_card"
            const val TYPE_WITHDRAW_WECHAT = "wechat_pay"
            const val PAYLOAD_WECHAT_OPENID = "open_id"
            const val PAYLOAD_WECHAT_NICKNAME = "nick_name"
            const val PAYLOAD_ALI_ACCOUNTNAME = "account_name"
            const val PAYLOAD_BANK_ACCOUNTNUM = "account_num"
        }
    }

    companion object {
        /**
         * Forwards a WeChat result to the given activity's onEvent.
         */
        fun fillWechatInfo(activity: WithdrawBindInfoActivity, event: WechatWithdrawEvent) = activity.onEvent(event)

        /**
         * Combiner for the four text streams: it returns false if any field is empty. For example,
         * an empty phone field disables the button even when the other three are filled.
         */
        private fun isFormFilled(
            realName: CharSequence,
            accountName: CharSequence,
            idCard: CharSequence,
            phoneNum: CharSequence
        ): Boolean {
            return accountName.isNotEmpty() && realName.isNotEmpty() && idCard.isNotEmpty() && phoneNum.isNotEmpty()
        }
    }
}
