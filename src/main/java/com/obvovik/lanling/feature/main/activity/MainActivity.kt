/*
 * Hosts the main tabs through a MainTabController, which holds the tab index, source, activity and
 * network callback that every lifecycle method here uses. Creation fires a dynamic-environment
 * request and then builds the controller. A new intent reselects a tab and may reset mission
 * state, and each resume shows the praise guide and requests the hide-banner list. On the first
 * start, app popups are requested or replayed from preferences, the foreground network listener is
 * registered, and any pending deep link is opened. onDestroy releases the controller's
 * subscription and listener.
 */
package com.obvovik.lanling.feature.main.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.content.IntentRequest
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.main.controller.HideBannerListHandler as HideBannerListRequestHandler
import app.common.core.PlayerConfig
import app.util.CommonUtils
import e.i0.app.config.ApiUrls as BaseApiConfig
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.dialog.entry.drawable.MainTabController
import app.feature.alvorix.guide.AlvoRixGuideState
import e.i0.d.j.k0.v.mission.config.MissionConfig
import app.router.LinkRouter
import app.init2.PopupConfigManager
import app.base.dialog.ToolbarActivity
import `in`.srain.cube.request.JsonData
import app.permission.PermissionUtils.NetworkChecker

@Keep
class MainActivity : ToolbarActivity() {

    var mController: MainTabController? = null


    override fun onBackPressed() {
        // The player gets the first chance to consume back; while the message-page guide is
        // showing, back is swallowed too, and only otherwise does the activity go back.
        if (PlayerConfig.handleBackPressed(this)) return
        if (AlvoRixGuideState.messagePageGuideShowing) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState);
        setTranslucent()
        setLightStatusBar()
        setContentView(R.layout.activity_main)

        var tag = Any()
        // The request is tagged with a fresh object and typed with NoReceiverJsonEvent, and it is
        // enqueued without any result being read here.
        val request = JsonEventRequest(tag, NoReceiverJsonEvent::class.java)
        request.requestData.requestUrl = BaseApiConfig.DYNAMIC_ENVIRONMENT_URL;
        request.enqueue()

        // The controller is built after setContentView, and until then mController stays null,
        // which the other callbacks check before doing anything.
        mController = MainTabController(this, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes what the first start set up, disposing the online-state subscription and
        // dropping the foreground callback from NetworkChecker.
        mController?.run {
            onlineStateDisposable?.dispose()
            NetworkChecker.removeLifecycleListener(foregroundCallback)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val controller = mController ?: return
        val data = intent ?: return
        val request = IntentRequest.fromIntent(data)
        val activity = controller.activity
        // A missing "index" falls back to the current tab; for example, with currentIndex 2 and no
        // extra, selectTab(2) keeps the same tab.
        val index = request.optInt("index", controller.currentIndex)
        // The activity's intent is replaced so that later reads of the intent see the new extras.
        activity.intent = intent
        controller.selectTab(index)

        // 从任务入口打开时记录任务 code 并重置任务状态
        if (intent.hasExtra("from") && intent.hasExtra("code")) {
            MissionConfig.tag = intent.getStringExtra("code")
            MissionConfig.isLoading = false
            MissionConfig.isShown = false
            MissionConfig.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        mController?.showPraiseGuide()

        //隐藏banner
        if (mController != null) {
            val builder = RequestBuilder.create(JsonData::class.java)
            // This runs on every resume, and failures are still posted as events; the response
            // goes to HideBannerListRequestHandler.
            builder.request.setPostEventWhenFail(true)
            builder.requestData.setRequestUrl(ApiUrls.HIDE_BANNER_LIST_URL)
            builder.request.setRequestHandler(HideBannerListRequestHandler())
            builder.request.enqueue()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val controller = mController

        if (controller != null) {
            // The tab index and source are written before super, so they land in the saved bundle.
            outState.putInt("index", controller.currentIndex)
            outState.putString("from", controller.fromSource)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart);
        val controller = mController ?: return

        // Popups, the network listener and the deep link are handled only on the first start.
        if (isFirstTimeStart) {

            val popupConfigManager = PopupConfigManager.getInstance()

            // If no popup request is in flight, the controller asks for "app_start" popups;
            // otherwise it opens the JSON cached under "show_lanling_popup", which falls back to
            // an empty string.
            if (!popupConfigManager.requesting) {
                controller.requestAppPopups("app_start")
            } else {
                val jsonString = CommonUtils.getBasicPreferences().getString("show_lanling_popup", "")
                val jsonData = JsonData.create(jsonString)
                controller.openBannerUrls(jsonData)
            }

            // The callback is removed before it is added, so repeated registration leaves it
            // listed once.
            NetworkChecker.removeLifecycleListener(controller.foregroundCallback)
            NetworkChecker.addLifecycleListener(controller.foregroundCallback)
            val linkHandler = LinkRouter.linkHandler
            // getAndSet(null) takes the pending link and clears it in one step, so each link opens
            // only once.
            val pendingLink = linkHandler.pendingLink.getAndSet(null)
            if (pendingLink != null) {
                linkHandler.open(controller.activity, pendingLink, null)
            }
        }
    }
}
