/*
 * Shows the account-ban screen, with links to the user and privacy protocols, an appeal button and
 * an exit button. On creation it binds a LockEventHandler to this activity. If the intent carries
 * a "uid" extra, it builds a lock-message request for that uid against the lock message URL.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.LockMessageEvent
import com.obvovik.lanling.router.Router
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.init2.ConfigManager
import app.login.event.LockEventHandler
import app.account.ban.BanInfo
import app.router.LinkRouter as WebRouter
import util.activity.ActivityStack
import app.request.EventRequestFactory
import app.track.ClickTracker
import app.util.CommonUtils.onClick

class LockActivity : ToolbarActivity() {

    /**
     * The same token object is passed twice to the request factory, which ties the lock-message
     * request to this screen instance.
     */
    val requestToken = Any()
    var appealData: BanInfo? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_lock)
        initToolbar()
        title = "账号封禁"
        findViewById<TextView>(id.user_protocol).onClick {
            WebRouter.Navigator.openWebPage(this,
                ConfigManager.getInstance().getUrl("userProtocol"))
        }
        findViewById<TextView>(id.privacy_protocol).onClick {
            WebRouter.Navigator.openWebPage(this,
                ConfigManager.getInstance().getUrl("privacyProtocol"))
        }
        findViewById<TextView>(id.tvAppeal).setOnClickListener { view ->
            ClickTracker.trackClick(view)
            // appealData starts as null, so until it holds an appeal URL the tap is only tracked
            // and opens nothing.
            val appealUrl = appealData ?.appealUrl ?: return@setOnClickListener
            Router.getInstance().openWebPage(this, appealUrl)
        }
        findViewById<TextView>(id.tvExit).onClick {
            // Every activity in the stack is finished with no transition animation before the
            // process is stopped, so the user leaves the app rather than returning to a previous
            // screen.
            for (activity in ActivityStack.getActivities()) {
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
            System.exit(0)
        }
        AppEventBus.bindContainerAndHandler(this, LockEventHandler(this))
        // Without a "uid" extra no request is made and the screen only shows its static content.
        intent.getStringExtra("uid")?.also { uid ->
            val request = EventRequestFactory.createJsonRequest(requestToken, "requestTag", uid, "uid", requestToken, LockMessageEvent::class.java)
            EventRequestFactory.addRequestParam(request.requestData, ApiUrls.lockMessageUrl, "uid", uid, request)
        }
    }
}
