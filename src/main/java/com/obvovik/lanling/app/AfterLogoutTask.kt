/*
 * Clears per-user state after logout of the given uid: notifications, queued dialogs, listed
 * preferences, chat and tip caches, crash-report id, RTM and call sessions, the IM session, the
 * user database, and the stored token and current user. The steps run in a fixed order, so an
 * exception stops the rest while earlier clears stay applied.
 */
package com.obvovik.lanling.app

import android.app.NotificationManager
import android.content.Context
import app.util.CommonUtils
import app.av.agora.AgoraHub
import app.av.agora.AgoraRoomEngine
import app.av.agora.CallManager
import app.user.UserSession
import app.storage.MmkvStore.MmkvFactory
import im.chat.message.ConversationManager
import chat.paging.MessageListCache as MessageSyncManager
import im.chat.message.SessionMappingCache
import app.im.ChatInfoApi
import app.im.session.ImSessionBase
import app.chat.listener2.ChatMessageHandler
import app.newtip.manager.NewTipManager
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import com.obvovik.base.model.User
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import lib.core.base.runtime.log.LogEvent

class AfterLogoutTask(private val uid: String) : () -> Unit {

    override fun invoke() {
        (CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        PriorityDialogManager.getInstance().dialogQueue.clear()
        // Only the listed keys are removed; other basic preferences survive, and key_user_id is
        // overwritten further down.
        val editor = CommonUtils.getBasicPreferences().edit()
        editor
                .remove("show_lanling_popup")
                .remove("show_video_notification")
                .remove("profile_edit_complete_show_time")
                .remove("mission_complete_show_time")
                .remove("girl_withdraw_guide")
                .remove("key_promoting_image_show_time")
                .remove("key_random_device_id")
                .apply()
        // Empties the shared in-memory conversation, open-chat and session-id mapping caches.
        ConversationManager.conversations.clear()
        ConversationManager.openChats.clear()
        SessionMappingCache.targetToId.clear()
        SessionMappingCache.relationToId.clear()
        SessionMappingCache.idToRelation.clear()
        MessageSyncManager.instance.reset()
        NewTipManager.instance.counters.clear()
        // An empty id detaches later crash reports from the logged-out user.
        CrashReport.setUserId("")
        // This throws if no RTM manager exists, leaving the room, call, IM, database and token
        // steps undone.
        val rtmManager = AgoraHub.rtmManager!!
        AgoraRoomEngine.instance.onRoomAction(null)
        CallManager.instance.callListener?.logout()
        rtmManager.rtmClient.logout(null)

        (ChatInfoApi.instance.session as ImSessionBase<*, *, *>).logout2()

        // Uses the uid given to this task; the session's own userId is emptied only further down.
        AppDatabase.release(uid)

        // Clear the stored token and persist the empty state
        val tokenInfo = UserSession.Companion.holder.tokenInfo
        tokenInfo.accessToken = null
        tokenInfo.refreshToken = null
        tokenInfo.expiresAt = 0L
        tokenInfo.issuedAt = 0L
        tokenInfo.tokenType = null
        tokenInfo.scope = null
        tokenInfo.extra1 = null
        tokenInfo.extra2 = null
        tokenInfo.extra3 = null
        UserSession.Companion.holder.persist("token_info", tokenInfo.toJson())
        UserSession.Companion.holder.sessionStore.reset()
        UserSession.Companion.holder.cache.data.clear()
        // userId is emptied first, so the key_user_id preference below is written as an empty
        // string.
        UserSession.Companion.holder.userId = ""
        UserSession.Companion.holder.currentUser = User.NOBODY
        LogEvent.globalParams.putString("uid", "")
        CommonUtils.getBasicPreferences().edit().putString("key_user_id", UserSession.Companion.holder.userId).apply()
        ChatMessageHandler.instance.saveRingtoneThreshold(java.lang.Long.MAX_VALUE)
        // These default-store entries are overwritten rather than removed: two flags become true
        // and the bubble time becomes 0.
        MmkvFactory.getDefaultKv().putBoolean("key_show_birth_match_tooltip_view", true)
        MmkvFactory.getDefaultKv().putBoolean("key_show_first_pop_anima", true)
        MmkvFactory.getDefaultKv().putLong("key_last_cupid_bubble_time", 0L)
    }
}
