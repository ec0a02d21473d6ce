/*
 * Parses a login response and, when its status is "enable", makes this user the current session
 * and starts the services that depend on it. The constructor first reads the plain fields, the
 * user group map and three label lists, then parses user. Only the enable branch changes global
 * state: session, token, analytics and crash tags, remote config, call wiring, pending action, tip
 * counts, post-login work and conversation reload. Other statuses only fill the fields.
 */
package com.obvovik.lanling.event.login

import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.voicecall.listener.CallLifecycleListener
import executor.AsyncTaskRunner
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import com.obvovik.base.utils.time.ServerTime
import `in`.srain.cube.request.JsonData
import app.user.UserSession
import app.av.agora.CallManager
import app.av.agora.SingletonHolder
import app.av.rtc.proxy.AgoraCallProxy
import app.im.ChatInfoApi
import app.im.session.ImSessionBase
import im.chat.message.ConversationManager
import app.chat.listener2.ChatMessageHandler
import app.newtip.manager.NewTipManager
import modules.app.main.feature.onboarding.model.LabelItem
import app.util.CommonUtils
import modules.startup.service.core.PostLoginService
import display.AnalyticsManager as AnalyticsAgent

open class LoginEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Compared with the companion constants; only STATUS_ENABLE triggers the session setup in
     * init.
     */
    val status: String?
    val hasSetProfile: Boolean
    val phone: String?

    val user: User

    val disableMessage : String

    val userGroup : Map<String, String?>

    val purposeLabel: MutableList<LabelItem>?
    val areaLabel: MutableList<LabelItem>?
    val wayLabel: MutableList<LabelItem>?

    init {
        status = jsonData.optString("status")
        hasSetProfile = jsonData.optBoolean("hasSetProfile")
        phone = jsonData.optString("phoneNo")
        disableMessage = jsonData.optString("disableMessage")

        // Each label list is built by mapping its JSON array item by item into LabelItem through
        // CommonUtils.mapList.
        userGroup = CommonUtils.jsonDataToMap(jsonData.optJson("userGroup"))

        purposeLabel = CommonUtils.mapList(jsonData.optJson("purposeLabel")) {
            LabelItem(it)
        }
        areaLabel = CommonUtils.mapList(jsonData.optJson("areaLabel")) {
            LabelItem(it)
        }
        wayLabel = CommonUtils.mapList(jsonData.optJson("wayLabel")) {
            LabelItem(it)
        }
        user = User.fromJson(jsonData.optJson("user"))

        if (STATUS_ENABLE == status) {
            // 保存登录用户的会话数据
            val session = UserSession.getInstance()
            val userData = jsonData.optJson("user")
            val tokenData = jsonData.optJson("token")

            // session.user is a second User parsed from the same "user" JSON, separate from the
            // user field; userId is taken from it before the refresh, store init and persist calls
            // that follow.
            session.user = User.fromJson(userData)
            session.userId = session.user!!.uid
            session.refreshSession()
            session.sessionStore!!.init()
            session.profileCache!!.update(jsonData)
            session.persist()
            // The uid is also saved to basic preferences under key_user_id; apply writes it
            // asynchronously.
            CommonUtils.getBasicPreferences()
                .edit()
                .putString("key_user_id", session.userId)
                .apply()
            session.tokenStore!!.save(tokenData)

            // 分析开始 统计账号
            val uid = session.userId
            AnalyticsManager.getInstance()
            // Analytics gets the uid only when it is non-empty, while LogEvent and CrashReport
            // receive it either way.
            if (!TextUtils.isEmpty(uid)) {
                AnalyticsAgent.setUserId(uid)
            }
            LogEvent.putExtra("uid", session.userId)
            CrashReport.setUserId(session.userId)
            // 分析结束

            RemoteConfigClient.get().refresh()
            AppStateData.getInstance().refreshIfEnabled()
            if (session.isLoggedIn()) {
                (ChatInfoApi.imSession as ImSessionBase<*, *, *>).loginIfNeeded()
            }
            val appCallListener: CallLifecycleListener = CallLifecycleListener.instance
            val callManager = CallManager.instance
            // Each enable login puts a new AgoraCallProxy and the shared call listener on the
            // CallManager singleton, replacing any earlier ones.
            callManager.proxy = AgoraCallProxy()
            callManager.appCallListener = appCallListener

            // Runs the pending action held by SingletonHolder, if any, on the thread that builds
            // this event; it is not cleared here.
            val action = SingletonHolder.singleton.pendingAction
            action?.run()

            CrashReport.setUserId(session.userId)
            NewTipManager.getInstance().restoreCounts(session.sessionStore!!.getUserKV("new_tip_data"))

            PostLoginService.getInstance().start()
            //加载会话
            AsyncTaskRunner.execute { ConversationManager.reloadConversations() }

            // The current server time in milliseconds becomes the ringtone threshold.
            ChatMessageHandler.instance.saveRingtoneThreshold(ServerTime.current().calendar().timeInMillis)
            val extra: UserExtra = UserExtra.getInstance()
            extra.updateVipInfo(jsonData.optJson("vipInfo"))
        }
    }

    /**
     * Possible status values; this class only checks STATUS_ENABLE.
     */
    companion object {
        const val STATUS_ENABLE = "enable"
        const val STATUS_DISABLE = "disable"
        const val STATUS_CANCELLATION = "cancellation"
    }
}
