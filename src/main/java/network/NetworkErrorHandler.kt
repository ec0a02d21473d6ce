/*
 * Maps server error codes carried by CustomNetworkException to app reactions: forced logout, a
 * block dialog, coin dialogs or a leftover-coin lookup. The three companion maps tie coin error
 * codes to a source-page string, which is passed to the dialog or to CoinCallback. Dialogs go to
 * the activity from ActivityHolder inside launchWhenStarted, so they wait until that activity is
 * at least started. Whichever branch runs, handle ends by reporting the exception to Bugly.
 */
package network

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import e.i0.app.config.ApiUrls
import e.i0.app.init.ActivityHolder
import app.permission.PermissionUtils.NetworkChecker
import coin.sollatix.UserLeftCoinRequestCallback
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import com.obvovik.lanling.feature.login.dialog.BlackedDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.net.showBlockedDialog
import com.obvovik.lanling.net.showCoinChargeDialog
import com.obvovik.lanling.net.showCoinRechargeDialog
import `in`.srain.cube.request.CustomNetworkException
import lib.core.base.runtime.log.LogEvent

class NetworkErrorHandler {

    companion object {

        /**
         * Codes whose page string goes to showCoinRechargeDialog; several codes share a page, e.g.
         * both 110008 and 110011 map to "chat".
         */
        val coinChargeRoutes = mutableMapOf<Int, String>().apply {
            put(110001, "voice_match")
            put(110002, "video_match")
            put(110003, "voice_call")
            put(110004, "video_call")

            put(110005, "user")
            put(110006, "video_match")
            put(110007, "video_call")

            put(110008, "chat")
            put(110009, "guard_list")
            put(110010, "greet")
            put(110011, "chat")

            put(110012, "family")
            put(110013, "family")
            put(1100134, "room")
            put(110014, "room")
            put(110015, "live_room")

            put(110017, "room_auction")
            put(110017, "room_auction")
            put(110019, "cupid_iap")

            put(700002, "greet")
        }

        /**
         * Codes that trigger a leftover-coin request, whose result CoinCallback turns into a
         * dialog for the mapped page.
         */
        val coinRechargeRoutes = mutableMapOf<Int, String>().apply {
            put(120001, "voice_match")
            put(120002, "video_match")
            put(120003, "voice_call")
            put(120004, "video_call")

            put(120005, "user")
            put(120006, "video_match")
            put(120007, "video_call")

            put(120008, "chat")
            put(120009, "guard_list")
            put(120010, "greet")
            put(120011, "chat")

            put(120012, "family")
            put(120013, "family")
            put(120014, "room")
            put(120015, "live_room")

            put(120017, "room_auction")
            put(120018, "cupid_iap")

            put(700009, "greet")
        }

        /**
         * Codes that go to showCoinChargeDialog; in handle this map is tested before the other two
         * coin maps.
         */
        val coinDepthRoutes = mutableMapOf<Int, String>().apply {
            put(110018, "depthPopRechargeCoin")
            put(140001, "family")
            put(120016, "dating_live_room")
            put(110016, "dating_live_room")
        }

        fun handle(exception: CustomNetworkException) {
            when (exception.code) {
                // Logs the user out and runs navigateToLogin as the continuation, then records a
                // logout event with reason needLogin.
                1001, 1000 -> {
                    AppHelper.afterLogout(Runnable { navigateToLogin() })
                    val logEvent = LogEvent("logout")
                    logEvent.add("reason", "needLogin")
                    AppLogClient.getInstance().addLog(logEvent)
                }

                100010,
                800067 -> {
                    // 这两种错误码无需处理
                }
                // When there is no current activity, no dialog is shown.
                100014 ->
                    ActivityHolder.getInstance().activity?.let { activity ->
                        activity.lifecycleScope.launchWhenStarted {
                            showBlockedDialog(activity)
                        }
                    }
                in coinDepthRoutes -> {
                    val sourcePage = coinDepthRoutes[exception.code] ?: ""
                    ActivityHolder.getInstance().activity?.let { activity ->
                        activity.lifecycleScope.launchWhenStarted {
                            showCoinChargeDialog(sourcePage)
                        }
                    }
                }
                in coinChargeRoutes -> {
                    val sourcePage = coinChargeRoutes[exception.code] ?: "greet"
                    ActivityHolder.getInstance().activity?.let { activity ->
                        activity.lifecycleScope.launchWhenStarted {
                            showCoinRechargeDialog(sourcePage)
                        }
                    }
                }
                in coinRechargeRoutes -> {
                    val sourcePage = coinRechargeRoutes[exception.code] ?: "greet"
                    val callback = CoinCallback(sourcePage)
                    // Requests USER_LEFT_COIN_URL, parsed into UserLeftCoinEvent, with
                    // UserLeftCoinRequestCallback wrapping the CoinCallback for the mapped page.
                    val request = JsonEventRequest(Any(), UserLeftCoinEvent::class.java)
                    request.requestData.apply {
                        requestUrl = ApiUrls.USER_LEFT_COIN_URL
                    }
                    request.setRequestFinishHandler(UserLeftCoinRequestCallback(callback))
                    request.enqueue()
                }


                // Shows BlackedDialog with the server message only when the network is available,
                // the dialog has not been shown yet and the activity is neither finishing nor
                // destroyed; a null message skips all of this.
                300031 ->
                    exception.message?.let { message ->
                        if (NetworkChecker.checkNetworkAvailable() && !BlackedDialog.hasShown) {
                            val activity = ActivityHolder.getInstance().activity
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                BlackedDialog().run {
                                    val bundle = Bundle()
                                    bundle.putString("message", message)
                                    arguments = bundle
                                    show(
                                            activity.supportFragmentManager,
                                            "BecomeHeartbeatDialogFragment")
                                    // Set right after show, so later 300031 errors do not open a
                                    // second dialog.
                                    BlackedDialog.hasShown = true
                                }
                            }
                        }
                    }
            }

            // Reached for every code, including the ignored 100010 and 800067 and codes that match
            // no branch.
            CrashReport.postCatchedException(exception)
        }

        /**
         * Posts a launch event through Router; handle passes this to afterLogout as the step that
         * runs after logout.
         */
        fun navigateToLogin() {
            Router.getInstance().postLaunchEvent()
        }

    }


}
