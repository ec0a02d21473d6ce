/*
 * Runs a full identity verification for the current user and shows its status. The status is
 * fetched on start, after a verification attempt and whenever a UserExtraUpdateEvent arrives.
 * showData maps the status to an image, a label and a button state. A button tap requests a
 * verification token; once it arrives, camera permission is requested and RPVerify.start runs with
 * that token. Responses to this activity's requests are matched through requestTag on the app
 * event bus. The permission-denied paths and RPVerify's finish callback each fetch the status
 * again.
 */
package com.obvovik.lanling.feature.verify.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.Keep

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.log.AppLogClient

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import lib.core.base.runtime.log.LogEvent

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_verify_full.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class VerifyFullActivity : ToolbarActivity() {

    /**
     * Shared by the token request and the result request, so the handlers below ignore events that
     * answer other screens' requests.
     */
    private val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_verify_full)
        initToolbar()
        setTitle(R.string.verify_full_title)
        initBind()
        initEvent()
        initData()

    }


    private fun initBind() {
        CommonUtils.setOnClickListener(button) {
            // Disabled so repeated taps cannot request several tokens. A "failed" or "unverified"
            // status, or a failed token request, turns it back on.
            button.isEnabled = false
            val event = JsonEventRequest(requestTag, GetFullVerifyTokenEvent::class.java)
            val requestData = event.requestData
            requestData.addQueryData("type", "")
            requestData.setRequestUrl(ApiUrls.GET_FULL_VERIFY_TOKEN)
            // Asks for the event to be posted on failure too, so the handler can see isFailed and
            // turn the button back on instead of leaving it disabled.
            event.setPostEventWhenFail(true)
            event.enqueue()
        }

    }


    private fun initData() {
        AvatarBinder.bindAvatar(
            avatar,
            UserSession.instance.currentUser,
            120,
            circle = true
        )
        getVerifyResult()

    }

    /**
     * The response arrives as a VerifyResultEvent and is rendered by showData through the handler
     * registered in initEvent.
     */
    private fun getVerifyResult() {
        val event = JsonEventRequest(requestTag, VerifyResultEvent::class.java)
        event.requestData.setRequestUrl(ApiUrls.GET_FULL_VERIFY_RESULT)
        event.enqueue()
    }

    @SuppressLint("SetTextI18n")
    private fun showData(result: String) {
        // Only "failed" and "unverified" allow a new attempt, while "success" and "verifying" keep
        // the button off. Any other status leaves the image, the text and the button as they were.
        when (result) {
            "failed" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_fail)
                button.setText(R.string.verify_human_fail)
                button.isEnabled = true
            }
            "success" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_sucess)
                button.setText(R.string.verify_human_sucess)
                button.isEnabled = false
            }
            "unverified" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_unverified)
                button.setText(R.string.verify_human_unverified)
                button.isEnabled = true
            }
            "verifying" -> {
                status_image.setImageResource(0)
                button.setText(R.string.verify_human_verifying)
                button.isEnabled = false

            }
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GetFullVerifyTokenEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                if (event.isFailed) {
                    button.isEnabled = true
                    return
                }
                // Only a successful token response reaches the camera permission step and the
                // verification itself.
                verify(event.verifyToken)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showData(event.result)
            }


            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserExtraUpdateEvent) {
                getVerifyResult()
            }
        })
    }


    private fun onVerify(verifyToken: String) {
        // The token from the full-verify token request is handed to RPVerify.start, which reports
        // back through onFinish.
        RPVerify.start(this, verifyToken, object : RPEventListener() {
            override fun onFinish(result: RPResult, code: String, message: String) {
                // Shows result.message and logs result.code and result.message under "verifyFull".
                // It then fetches the status again so the image and button reflect the outcome.
                ToastHelper.getInstance().showToast(result.message, false)
                val logEvent = LogEvent("verifyFull").apply {
                    addProperty("code", result.code)
                    addProperty("message", result.message)
                }
                AppLogClient.instance.addLog(logEvent)
                getVerifyResult()
            }
        })
    }

    private fun verify(verifyToken: String) {
        // Denial and permanent denial are handled alike: a toast, then a status fetch that resets
        // the button through showData.
        val task = Task(this, Permission.defaultVerifyCamera)
        task.addPermissions(
            Manifest.permission.CAMERA
        )
        task.onGranted {
            onVerify(verifyToken)
        }
        task.onDenied {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            getVerifyResult()
        }
        task.onHoldDoNotAskAgain {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            getVerifyResult()
        }
        task.request()

    }

    override fun onDestroy() {
        super.onDestroy()

        mDisposable?.dispose()

    }

    private var mDisposable : Disposable?=null
}
