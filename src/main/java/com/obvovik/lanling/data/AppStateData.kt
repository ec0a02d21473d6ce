/*
 * Reports the app's online and foreground state to the server for a logged-in user, on async init,
 * on each foreground or background switch, and when the network returns after a skipped report.
 * The singleton registers for lifecycle and network callbacks in its constructor, so callbacks
 * arrive only after getInstance is first called. Each trigger queues reportState on a one-thread
 * executor, so reports run one at a time in submit order. With no connected network a report only
 * sets needsRefresh, which onNetworkChange reads to retry.
 */
package com.obvovik.lanling.data

import android.content.Context
import android.content.Intent
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import app.user.UserSession
import app.chat.listener2.ChatMessageHandler
import e.i0.app.config.ApiUrls
import app.init2.NewUserGuideListener
import `in`.srain.cube.util.NetworkStatusManager
import e.i0.app.init.AsyncInitializer
import app.permission.PermissionUtils
import com.obvovik.base.utils.time.ServerTime
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AppStateData private constructor() : PermissionUtils.LifecycleListener, NetworkStatusManager.OnNetworkChangeListener, AsyncInitializer {

    companion object {
        @get:JvmName("lazyInstance")
        private val instance: AppStateData by lazy {
            AppStateData()
        }

        @JvmStatic
        fun getInstance(): AppStateData {
            return instance
        }

        /**
         * Runs on the executor thread; when logged out it returns before touching needsRefresh.
         */
        private fun reportState(appStateData: AppStateData) {
            if (!UserSession.instance.isLoggedIn()) {
                return
            }

            val networkInfo = NetworkStatusManager.INSTANCE.activeNetworkInfo
            // No connected network, so mark the report as owed for onNetworkChange.
            if (!(networkInfo != null && networkInfo.isConnected)) {
                appStateData.needsRefresh = true
                return
            } else {
                appStateData.needsRefresh = false
            }

            val requestDataEvent = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            requestDataEvent.requestData.requestUrl = ApiUrls.APP_ONLINE
            requestDataEvent.setRequestFinishHandler(NewUserGuideListener())
            requestDataEvent.enqueue()

            val requestData = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            requestData.requestData.requestUrl = ApiUrls.APP_STATE
            // Foreground state is read when the task runs, not when it was queued: 1 in
            // foreground, 0 otherwise.
            requestData.requestData.addQueryData("state", if (PermissionUtils.NetworkChecker.isForeground()) 1 else 0)
            // Blocking, so the next queued report waits for this one; a failure is only printed
            // and needsRefresh stays false.
            try {
                requestData.requestSync()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // Set when a report was skipped because the network was down
    @Volatile
    var needsRefresh: Boolean = false
        private set

    private val executor: ExecutorService

    init {
        // At most one worker with an unbounded queue; the worker exits as soon as the queue is
        // empty.
        executor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        PermissionUtils.NetworkChecker.addLifecycleListener(this)
        NetworkStatusManager.INSTANCE.addOnNetworkChangeListener(this)
    }

    override fun onEnterBackground() {
        scheduleReport()
        ChatMessageHandler.instance.saveRingtoneThreshold(Long.MAX_VALUE)
    }

    override fun onEnterForeground() {
        // On return to foreground the threshold becomes the current server time in milliseconds.
        ChatMessageHandler.instance.saveRingtoneThreshold(ServerTime.getInstance().date.time)
        scheduleReport()
    }

    /**
     * Same as refreshIfEnabled.
     */
    fun refresh() = refreshIfEnabled()

    fun refreshIfEnabled() {
        // reportState checks login again when the task actually runs.
        if (UserSession.instance.isLoggedIn()) {
            scheduleReport()
        }
    }

    fun scheduleReport() {
        executor.submit { AppStateData.reportState(this@AppStateData) }
    }

    override fun initiateAsync(context: Context) {
        refreshIfEnabled()
    }

    override fun onNetworkChange(intent: Intent) {
        val networkInfo = NetworkStatusManager.INSTANCE.activeNetworkInfo
        // Only a connected change after a skipped report queues a new one.
        if ((networkInfo != null && networkInfo.isConnected) && needsRefresh) {
            scheduleReport()
        }
    }

}
