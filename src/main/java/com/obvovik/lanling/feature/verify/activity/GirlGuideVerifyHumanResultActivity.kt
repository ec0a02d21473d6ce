/*
 * Shows the outcome of a person-verification review for the current user and lets them move on. On
 * start it binds the avatar and requests the result. The response comes back on the app event bus,
 * is matched by requestTag, stored in verifyResult and rendered by showData. While the status is
 * "verifying", showData starts a two-second interval that requests the result again until another
 * status arrives or the activity is destroyed. The button then either restarts verification or
 * reports the guide step as done.
 */
package com.obvovik.lanling.feature.verify.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WechatWithdrawDialogEvent

import app.util.CommonUtils
import app.room.effect.trackEvent
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.databinding.ButtonTextBinding
import app.image.AvatarBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import executor.MainHandler

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ext.createLazy

@Keep
class GirlGuideVerifyHumanResultActivity : ToolbarActivity() {

    /**
     * Inflated on first access, which is the setContentView call in
     * onCreateSafelyAfterAppFinishInit.
     */
    private val viewBinding: ButtonTextBinding by createLazy {
        ButtonTextBinding.inflate(layoutInflater)
    }

    /**
     * Latest result received for this screen's requests. It is null until the first response
     * arrives, and while it is null a tap on the button does nothing.
     */
    private var verifyResult:VerifyResultEvent ?= null

    private var mFrom: String? = null
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(viewBinding.root)

        mFrom = intent.getStringExtra("key_page_from")
        initBind()
        initEvent()
        initData()

    }

    /**
     * Identity token passed to every result request, so the bus handler can drop VerifyResultEvent
     * instances posted for other screens' requests.
     */
    private val requestTag = Any()

    private fun initBind() {
        CommonUtils.setOnClickListener(viewBinding.button){
            // Only "failed", "unverified" and "success" act here. A "verifying" or unknown status
            // makes the tap a no-op.
            when(verifyResult?.result){
                "failed","unverified" -> {
                    finish()
                    // This screen finishes first, then the verification screen is opened again
                    // with the origin extra set to "after_failure".
                    val intent = Intent(this, GirlGuideVerifyHumanActivity::class.java)
                    intent.putExtra("key_page_from", "after_failure")
                    startActivity(intent)
                }
                "success" -> {
                    // Reports status 3 to the guide-status endpoint. The fresh Any() tag matches
                    // no handler in this activity, so the response is not awaited and the screen
                    // closes right away.
                    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    request.setPostEventWhenFail(true)
                    requestData.addQueryData("status", 3)
                    requestData.setRequestUrl(ApiUrls.UPDATE_GUIDE_STATUS)
                    request.enqueue()
                    finish()
                    // Posted through the main handler rather than tied to the activity, so it
                    // still runs one second after this screen has finished.
                    MainHandler.handler.postDelayed(Runnable {
                        WechatWithdrawDialogEvent().post()
                    },1000)
                }
            }

        }
    }

    private var progressDialog:ProgressDialog ?= null

    /**
     * Any earlier dialog is dismissed before a new one is created, so repeated polls keep at most
     * one dialog on screen.
     */
    private fun showProgressDialog(){
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("真人认证审核中...")
        progressDialog?.show()
    }

    private fun dismissProgressDialog(){
        progressDialog?.dismiss()
    }

    private fun initData() {
        AvatarBinder.bindAvatar(
            viewBinding.avatar,
            UserSession.instance.currentUser,
            120,
            circle = true
        )
        getVerifyResult()

    }

    private var mGetVerifyResultDisposable: Disposable?=null

    /**
     * Called once from initData and again on each interval tick while the review is pending. Every
     * call shows the progress dialog, and showData dismisses it when the response is handled.
     */
    private fun getVerifyResult() {
        showProgressDialog()
        val event = JsonEventRequest(requestTag, VerifyResultEvent::class.java)
        event.requestData.setRequestUrl(ApiUrls.GET_HUMAN_VERIFY_RESULT)
        event.enqueue()
    }

    @SuppressLint("SetTextI18n")
    private fun showData(result: String) {
        // Once the review is no longer pending, stop polling and let the user continue
        if (result != "verifying") {
            mGetVerifyResultDisposable?.dispose()
            mGetVerifyResultDisposable = null
            viewBinding.button.isEnabled = true
        }
        when (result) {
            "failed" -> {
                "failure".trackEvent("result", "Female_system_register_real_person", "result", "failure")
                viewBinding.statusImage.setImageResource(R.drawable.icon_verify_human_fail)
                viewBinding.button.text = getString(R.string.verify_human_i_know)

            }
            "success" -> {
                "success".trackEvent("result", "Female_system_register_real_person", "result", "success")
                viewBinding.statusImage.setImageResource(R.drawable.icon_verify_human_sucess)
                viewBinding.button.text = "确定"
            }
            "unverified" -> {
                viewBinding.statusImage.setImageResource(R.drawable.icon_verify_human_unverified)
                viewBinding.button.text = getString(R.string.verify_human_i_know)
            }
            "verifying" -> {
                viewBinding.statusImage.setImageResource(0)
                viewBinding.button.text = getString(R.string.verify_human_verifying)
                viewBinding.button.isEnabled = false
                // Poll the result every two seconds while the review is pending, with a single poller
                if (mGetVerifyResultDisposable == null) {
                    // The interval starts with delay 0, so it fires a request right after the
                    // first "verifying" response. Ticks are delivered on the main thread, where
                    // the dialog and views are touched.
                    mGetVerifyResultDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            getVerifyResult()
                        }
                }

            }
        }

        // Runs for every status, including unknown ones, so the dialog opened by getVerifyResult
        // closes once a response is handled.
        dismissProgressDialog()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                verifyResult = event
                showData(event.result)
            }
        })
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Back does nothing and super is not called, so the screen can only be left through the
     * button.
     */
    override fun onBackPressed() {
    }


    override fun onDestroy() {
        super.onDestroy()

        // Stops polling if the screen closes while the result is still "verifying".
        mGetVerifyResultDisposable?.dispose()

    }

}
