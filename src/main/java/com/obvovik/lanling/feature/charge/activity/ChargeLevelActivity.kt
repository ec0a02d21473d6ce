/*
 * Builds the charge settings screen and keeps it in step with the server through queued JSON
 * requests. On create it styles each occurrence of the link text in the introduction as an in-app
 * link. It wires the chat, voice and video price rows to open a choice dialog and wires the voice
 * and video switches. Then it binds ChargeLevelEventHandler and asks for the current charge
 * levels. Switching on sends SET_CHARGE_SWITCH at once, while switching off first shows a
 * confirmation dialog. priceLists is the shared state: the price rows and updateCheckable only act
 * once it holds data.
 */
package com.obvovik.lanling.feature.charge.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.widget.Checkable
import app.base.dialog.ToolbarActivity
import app.charge.dialog.ChargePriceChoiceDialog
import app.charge.level.ChargeLevelEventHandler
import app.charge.level.ChargeSwitchDialog
import app.charge.model.ChargePriceChoices
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.charge.GetChargeLevelEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.span.URLSpanApp
import kotlinx.android.synthetic.main.charge_level_activity.*
import java.util.regex.Pattern
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.urlDecode
import app.util.CommonUtils.onClick

class ChargeLevelActivity : ToolbarActivity() {
    /**
     * This class only reads this field. While it is null, the three price rows ignore clicks and
     * updateCheckable returns without changing anything.
     */
    var priceLists: ChargePriceChoices? = null
    /**
     * A single identity object tags every request this screen enqueues, both the switch updates
     * and the initial charge-level fetch.
     */
    val requestTag = Any()
    override fun onCreateSafelyAfterAppFinishInit(bundle: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(bundle)
        setLightStatusBar()
        setContentView(R.layout.charge_level_activity)
        initToolbar()
        title = getString(R.string.charge_level_title)
        val link = getString(R.string.charge_setting_desc_link)
        val spinSpan = SpannableStringBuilder.valueOf(R.string.charge_setting_introduction_desc.getStringRes())
        // Pattern.quote makes the link text match literally, so regex characters in it carry no
        // meaning; each occurrence gets its own span from start up to, but not including, end.
        Pattern.compile(Pattern.quote(link)).matcher(spinSpan).let { matcher ->
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                Log.w("BuglyLogUtil", "class: ChargeLevelActivity  ,key: setSpan  ,line: 188")
                spinSpan.setSpan(URLSpanApp("app://router.example/personal/charming", R.color.common_link), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        charge_setting_desc.text = spinSpan
        // Without LinkMovementMethod the text view does not pass touches to the URL spans, so the
        // link would be styled but not respond.
        charge_setting_desc.movementMethod = LinkMovementMethod.getInstance()

        //聊天价格
        chat_charge_price.onClick {
            priceLists?.let { lists ->
                ChargePriceChoiceDialog.show(supportFragmentManager, ChargeTypeEnum.CHAT, lists.chatChoices)
            }
        }

        voice_call_switch.onClick {
            // If the clicked view is not Checkable the click is ignored. A true isChecked sends
            // the enable request at once; false goes through the confirmation dialog instead.
            val switch = it as? Checkable
            switch?.let { checkable ->
                if (checkable.isChecked) {
                    JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java).apply {
                        requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                        requestData.addQueryData("chargeType", ChargeTypeEnum.VOICE_CALL.type)
                        // Enable is always true here, since this branch only runs when isChecked
                        // is true.
                        requestData.addQueryData("enable", checkable.isChecked)
                        enqueue()
                    }
                } else {
                    // Checked is always false on this path; it is handed with the type and
                    // activity to the ChargeSwitchDialog callback.
                    ChargeLevelActivity.showUncheckDialog(this, ChargeTypeEnum.VOICE_CALL, checkable.isChecked)
                }
            }
        }
        voice_call_price.onClick {
            priceLists?.let { lists ->
                ChargePriceChoiceDialog.show(supportFragmentManager, ChargeTypeEnum.VOICE_CALL, lists.voiceChoices)
            }
        }

        video_call_switch.onClick {
            val switch = it as? Checkable
            switch?.let { checkable ->
                if (checkable.isChecked) {
                    JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java).apply {
                        requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                        requestData.addQueryData("chargeType", ChargeTypeEnum.VIDEO_CALL.type)
                        requestData.addQueryData("enable", checkable.isChecked)
                        enqueue()
                    }

                    // goddessReceiveRateMin falls back to 30 when the remote config lacks it. The
                    // number is formatted into the dialog text, which is URL-decoded before
                    // display.
                    val content = R.string.charge_level_video_switch_checked_dialog_content.getStringRes(RemoteConfigClient.instance().config.jsonObject.optInt("goddessReceiveRateMin", 30))
                    LanLingNormalDialog.showByText(
                            supportFragmentManager,
                            R.string.charge_level_video_switch_checked_dialog_title.getStringRes(),
                            content.urlDecode(),
                            "",
                            R.string.action_known.getStringRes(),
                            null,
                            Gravity.START
                    )
                } else {
                    ChargeLevelActivity.showUncheckDialog(this, ChargeTypeEnum.VIDEO_CALL, checkable.isChecked)
                }
            }
        }

        video_call_price.onClick {
            priceLists?.let { lists ->
                ChargePriceChoiceDialog.show(supportFragmentManager, ChargeTypeEnum.VIDEO_CALL, lists.videoChoices)
            }
        }

        // The event handler is bound to this activity before the GET_CHARGE_LEVEL request is
        // enqueued.
        AppEventBus.bindContainerAndHandler(this, ChargeLevelEventHandler(this))
        JsonEventRequest(requestTag, GetChargeLevelEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.GET_CHARGE_LEVEL)
            enqueue()
        }
    }

    /**
     * Picks the price text view by chargeType and shows the choice's coin description there; a
     * VOICE_CALL choice, for example, changes only voice_call_price.
     */
    fun setPriceText(priceChoice: ChargePriceChoiceItem, chargeType: ChargeTypeEnum) {
        when (chargeType) {
            ChargeTypeEnum.CHAT -> chat_charge_price.text = priceChoice.getCoinDesc()
            ChargeTypeEnum.VOICE_CALL -> voice_call_price.text = priceChoice.getCoinDesc()
            ChargeTypeEnum.VIDEO_CALL -> video_call_price.text = priceChoice.getCoinDesc()
        }
    }

    companion object {
        @JvmStatic
        fun showUncheckDialog(activity: ChargeLevelActivity, chargeType: ChargeTypeEnum, checked: Boolean) {
            // VOICE_CALL gets the audio message; every other type, CHAT included, gets the video
            // message.
            LanLingNormalDialog.showByResId(activity.supportFragmentManager,
                    titleResId = R.string.charge_level_switch_unchecked_confirm_dialog_title,
                    messageResId = if (chargeType == ChargeTypeEnum.VOICE_CALL) R.string.charge_level_switch_unchecked_confirm_dialog_audio_message else R.string.charge_level_switch_unchecked_confirm_dialog_video_message,
                    positiveResId = R.string.action_confirm,
                    negativeResId = R.string.action_cancel,
                    callback = ChargeSwitchDialog(chargeType, activity, checked),
                    gravity = Gravity.START)
        }

        @JvmStatic
        fun updateCheckable(activity: ChargeLevelActivity, priceChoice: ChargePriceChoiceItem, chargeType: ChargeTypeEnum) {
            // Marks the choices whose level equals priceChoice.level as checkable and clears all
            // others in that type's list. For example, levels 1, 2, 3 with priceChoice.level 2 end
            // as false, true, false. If several entries share that level, each is marked. Returns
            // with no change when priceLists or that type's list is null.
            when (chargeType) {
                ChargeTypeEnum.CHAT -> {
                    val levels = activity.priceLists ?: return
                    for (level in levels.chatChoices ?: return) {
                        if (level.level == priceChoice.level) {
                            level.checkable = true
                        } else {
                            level.checkable = false
                        }
                    }
                }
                ChargeTypeEnum.VOICE_CALL -> {
                    val levels = activity.priceLists ?: return
                    for (level in levels.voiceChoices ?: return) {
                        if (level.level == priceChoice.level) {
                            level.checkable = true
                        } else {
                            level.checkable = false
                        }
                    }
                }
                ChargeTypeEnum.VIDEO_CALL -> {
                    val levels = activity.priceLists ?: return
                    for (level in levels.videoChoices ?: return) {
                        if (level.level == priceChoice.level) {
                            level.checkable = true
                        } else {
                            level.checkable = false
                        }
                    }
                }
            }
        }
    }
}
