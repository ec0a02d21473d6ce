/*
 * Lets the user enter and save a WeChat ID for the account named by the uid intent extra. On
 * create it shows a colored warning tip, binds BindWechatEventHandler and requests the session
 * user's WeChat from GET_WECHAT_URL. The save menu item then sends the typed ID together with the
 * uid to BIND_WECHAT_URL. showWechatConfirmDialog, reached through the instance forwarder or the
 * companion, opens a dialog whose choice is handled by WechatBindAction.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.util.CommonUtils
import app.user.UserSession
import app.profile.handler.BindWechatEventHandler
import app.profile.handler.WechatBindAction
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.ClickJumpEvent
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.util.ext.createLazy

class BindWechatActivity : ToolbarActivity() {

    /**
     * Tag and holder for the bind request sent from the save item; the lookup in onCreate uses its
     * own fresh tag.
     */
    val requestTagHolder = Any()

    /**
     * Built by createLazy from the key_page_from intent extra.
     */
    val mFrom by createLazy {
        CommonUtils.getStringExtraOrEmpty(intent, "key_page_from")
    }

    /** The page the user came from, read when first asked for. */
    val from: Lazy<String> get() = lazy { mFrom }

    fun showWechatConfirmDialog(phone: String) = showWechatConfirmDialog(this, phone)

    /**
     * Empty until onCreate reads the uid extra, and it stays empty if that extra is absent. On
     * save it is sent as fromUid.
     */
    var uid: String = ""

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after the default back handling has run.
        ClickJumpEvent().post()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.weldeto.haitangjiaoyou.R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_user_bind_wechat)
        initToolbar()

        uid = intent.getStringExtra("uid") ?: ""
        setTitle(CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.user_profile_wechat_title))
        val tvWechatTip: TextView = findViewById(R.id.tvWechatTip)
        val textHtml: Spanned
        // The overload that takes flags exists only from Android N. Older releases use the
        // single-argument form, and legacy mode matches its rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textHtml = Html.fromHtml("提示：<font color = '#FE9C31'>* </font>请勿填写虚假信息，若收到相关投诉将收到平台惩罚，甚至封号",
                Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            textHtml = Html.fromHtml("提示：<font color = '#FE9C31'>* </font>请勿填写虚假信息，若收到相关投诉将收到平台惩罚，甚至封号")
        }
        tvWechatTip.text = textHtml
        AppEventBus.bindContainerAndHandler(this, BindWechatEventHandler(this))
        val tag = Any()
        // The lookup is keyed by the session's uid, not by the uid extra used when saving.
        val userId = UserSession.getInstance().uid
        val request = EventRequestFactory.createForUser(userId, "getInstance().uid", tag, "requestTag", userId,
            "userId", tag, GetUserWeChatEvent::class.java)
        EventRequestFactory.enqueueWithQuery(request.requestData, ApiUrls.GET_WECHAT_URL, "userId", userId, request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == com.weldeto.haitangjiaoyou.R.id.save) {

            // The typed text is sent as wechat alongside fromUid. Returning true marks the save
            // item as handled, so the default handling is skipped.
            val wechatId = findViewById<EmojiEditText>(R.id.edit_text).text.toString()
            EventRequestFactory.createWithQuery(requestTagHolder, "requestTag", uid, "fromUid", wechatId, "wechat",
                requestTagHolder, BindWechatEvent::class.java).apply {
                requestData.apply {
                    addQueryData("fromUid", uid)
                    addQueryData("wechat", wechatId)
                    setRequestUrl(ApiUrls.BIND_WECHAT_URL)
                }
                enqueue()
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        // Asks whether the registered phone number is also the user's WeChat account.
        @JvmStatic
        fun showWechatConfirmDialog(target: BindWechatActivity, requestString: String) {
            // An empty number shows nothing. Otherwise the number goes into the message and is
            // also handed, with the activity, to WechatBindAction.
            if (!TextUtils.isEmpty(requestString)) {
                LanLingNormalDialog.showByText(
                        target.supportFragmentManager, "",
                        "检测到注册绑定的手机号\n" + requestString + "，是否为你的微信？", "否", "是",
                        WechatBindAction(target, requestString), cancelable = false)
            }
        }
    }
}
