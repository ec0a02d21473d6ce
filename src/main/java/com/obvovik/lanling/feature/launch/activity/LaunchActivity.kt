/*
 * Runs the launch screen: unless the user protocol is already agreed, startup waits behind a
 * privacy dialog, then a helper dialog asks for the phone-state permission. Every permission
 * outcome leads to SDK initialisation and, once components are ready, to loading a promotional
 * image config from the user's key-value store. checkAndShowPromotingImage uses registration age
 * and time windows to decide whether to animate in a promo with an auto-advance timer; otherwise
 * it goes straight to proceedToMain. openMainPage picks the one-key login flow or the main tab
 * from login and profile state, and onDestroy releases the animator and timers held in fields.
 */
package com.obvovik.lanling.feature.launch.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.abtest.store.ExperimentStore
import app.track.ClickTracker
import app.anim.view.animator.AnimatorSetHelper
import e.i0.app.init.ComponentManager
import e.i0.app.init.ToastHelper
import app.flags.Flags
import app.storage.MmkvStore.MmkvFactory
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.launch.promotion.NotchHeightListener
import app.launch.promotion.PromotingImageModel
import app.login.onekey.OneKeyLoginController
import app.activity.callback.ActivityFinishCallback
import app.router.LinkRouter as CommonRouter
import app.room.effect.TextViewUtil
import app.dialog.fullscreen.PrivacyDialogFragment
import app.image.loader.ImageLoader
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.igexin.sdk.PushManager
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import display.AnalyticsManager
import com.obvovik.base.utils.time.ServerTime
import java.util.concurrent.TimeUnit

class LaunchActivity : ToolbarActivity() {

    /**
     * Fade-in animator for the promo layout, set in checkAndShowPromotingImage and cancelled in
     * onDestroy.
     */
    private var promptAnimator: AnimatorSetHelper? = null
    /**
     * Each of these holds one Rx subscription: the 200 ms navigation delay, the promo config load
     * and the promo auto-advance timer. All three are disposed in onDestroy.
     */
    private var delayDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null
    private var skipDisposable: Disposable? = null
    /**
     * Set only when the promo image is tapped; it makes onStart and proceedToMain go straight to
     * openMainPage.
     */
    private var promotingClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_launch)
        val agreedTask = {
            requestPhoneStatePermission(this)
        }
        val permissionTask = {
            trackPrivacyDialogShow(this)
            trackPrivacyDialogClick("agree")
            requestPhoneStatePermission(this)
        }
        // Both branches end in requestPhoneStatePermission. The privacy-dialog path first logs the
        // dialog show and an "agree" click.
        if (LaunchHelper.isUserProtocolAgreed()) agreedTask() else LaunchHelper.tryShowPrivacyDialog(this, permissionTask)
        val rootView = findViewById<ConstraintLayout>(R.id.root_view)
        // The listener is attached to the root view's tree observer, so it runs after layout
        // passes rather than immediately.
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(NotchHeightListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the animator and timers here keeps their callbacks from navigating or touching
        // views after the activity is gone.
        promptAnimator?.cancel()
        delayDisposable?.dispose()
        loadDisposable?.dispose()
        skipDisposable?.dispose()
        delayDisposable = null
        loadDisposable = null
        skipDisposable = null
        promptAnimator = null
        // Drops the window's reference to its background drawable as the screen is torn down.
        window.setBackgroundDrawable(null)
    }

    override fun onStart() {
        super.onStart()
        // When the user returns from the promo link, this resumes navigation to the main page.
        if (promotingClicked) {
            proceedToMain()
        }
    }

    fun proceedToMain() {
        // A promo tap skips the delay and navigates at once.
        if (promotingClicked) {
            openMainPage()
            return
        }
        // Waits 200 ms on the main thread. The filter drops the emission if the activity is
        // already finishing, so navigation never starts from a closing screen.
        delayDisposable = Single.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    return@filter !isFinishing
                }
                .subscribe {
                    openMainPage()
                }
    }

    fun openMainPage() {
        val router = Router.getInstance()
        val uid = UserSession.getInstance().uid
        val kv = MmkvFactory.openSingleProcessKv(uid)
        // The profile-complete flag is stored per uid and defaults to false, so an unknown or new
        // user counts as incomplete.
        val isComplete = kv.getBoolean("key_has_profile", false)
        // For example, a logged-in user whose key_has_profile is still false takes the login
        // branch, not the main tab.
        if (!UserSession.getInstance().isLoggedIn() || !isComplete) {
            // Flags.count is incremented on both branches; only Flags.enabled differs, false here
            // and true for the main-tab path.
            Flags.count++
            Flags.enabled = false
            OneKeyLoginController.instance.requestPhoneInfo(ActivityFinishCallback(this, router))
        } else {
            Flags.count++
            Flags.enabled = true
            router.openMainTab(this, -1)
            // Finishing removes the launch screen, so back navigation does not return to it.
            finish()
        }
    }

    fun trackLaunchPage(traceKey: String?, isClick: Boolean) {
        val bundle = Bundle()
        bundle.putString("trace_key", traceKey)
        // The same trace key goes to either event; only the event name tells a show from a click.
        val eventName = if (isClick) "launch_page_click" else "launch_page_show"
        AnalyticsManager.getInstance().tracker?.trackEvent(eventName, bundle)
    }

    private fun requestPhoneStatePermission(activity: LaunchActivity) {
        val permissionTask = {
            activity.requestReadPhoneStatePermission()
        }
        val cancelTask = {
            activity.onPhoneStatePermissionResult(false)
        }
        // The helper shows its own dialog first. Accepting triggers the system request, and
        // cancelling is treated as a denial.
        LaunchHelper.showPhoneStatePermissionDialog(activity, permissionTask, cancelTask)
    }

    private fun LaunchActivity.requestReadPhoneStatePermission() {
        val task = Task(this, Permission.defaultPhoneState)
        task.addPermissions(Manifest.permission.READ_PHONE_STATE)
        // Granted, denied and "don't ask again" each map onto the same boolean callback, so the
        // startup flow goes on in every case.
        task.showRationale = false
        task.onGranted {
            onPhoneStatePermissionResult(true)
        }
        task.onDenied {
            onPhoneStatePermissionResult(false)
        }
        task.onHoldDoNotAskAgain {
            onPhoneStatePermissionResult(false)
        }
        task.request()
    }

    private fun LaunchActivity.onPhoneStatePermissionResult(isGrant: Boolean) {
        // The result is stored before initSdks runs below. A denial only adds a warning toast and
        // does not stop startup.
        LaunchHelper.setHasReadPhoneStatePermission(isGrant)
        if (!isGrant) {
            ToastHelper.getInstance().showToast("拒绝权限，部分功能可能无法正常工作", true)
        }

        // Promo loading is deferred until ComponentManager reports ready, while initSdks is called
        // right away, possibly before that callback fires.
        ComponentManager.getInstance().runWhenReady {
            initPromotingAndPush(this)
        }
        LaunchHelper.initSdks(application)
    }

    private fun tryShowPrivacyDialog(activity: LaunchActivity) {
        // launchWhenCreated delays showing the dialog until the lifecycle is at least CREATED.
        activity.lifecycleScope.launchWhenCreated {
            val dialog = PrivacyDialogFragment()
            dialog.runWhenViewReady { view ->
                val title = view.findViewById<TextView>(R.id.head1)
                title.text = activity.getString(R.string.login_user_and_privacy_dialog_protocol_title)

                val textView = view.findViewById<TextView>(R.id.content)
                TextViewUtil.setHtmlWithSpansSafe(textView, LaunchHelper.getProtocolText(), R.color.common_link)

                val positiveBtn = view.findViewById<Button>(R.id.buttonPositive)
                positiveBtn.text = activity.getString(R.string.login_user_and_privacy_dialog_protocol_positive_button)
                CommonUtils.setOnClickListener(positiveBtn) {
                    val kv = MmkvFactory.getDefaultKv()
                    // Agreement is saved to the default key-value store before anything else
                    // happens on this click.
                    kv.putBoolean("key_user_and_privacy_protocol_agree", true)
                    trackPrivacyDialogShow(activity)
                    trackPrivacyDialogClick("agree")
                    // This path goes directly to openMainPage and skips the permission dialog and
                    // promo steps.
                    activity.openMainPage()
                    dialog.dismiss()
                }

                val negativeBtn = view.findViewById<Button>(R.id.buttonNegative)
                negativeBtn.text = activity.getString(R.string.login_user_and_privacy_dialog_protocol_negative_button)
                CommonUtils.setOnClickListener(negativeBtn) {
                    dialog.dismiss()
                    // Declining does not exit. It swaps in a second dialog.
                    showPrivacySecondDialog(activity)
                }
            }
            // Non-cancelable, so back presses and outside taps cannot dismiss it; the user can
            // leave only through its buttons.
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    private fun showPrivacySecondDialog(activity: LaunchActivity) {
        val dialog = PrivacyDialogFragment()
        dialog.runWhenViewReady { view ->
            val title = view.findViewById<TextView>(R.id.head1)
            title.text = activity.getString(R.string.login_user_and_privacy_second_dialog_protocol_title)

            val textView = view.findViewById<TextView>(R.id.content)
            TextViewUtil.setHtmlWithSpansSafe(textView, LaunchHelper.getProtocolText(), 0)

            val negativeBtn = view.findViewById<Button>(R.id.buttonNegative)
            // The second dialog has a single button, and it leads back to the first dialog, so
            // this loop ends only when the user agrees.
            negativeBtn.visibility = View.GONE

            val positiveBtn = view.findViewById<Button>(R.id.buttonPositive)
            positiveBtn.text = activity.getString(R.string.login_user_and_privacy_second_dialog_protocol_positive_button)
            CommonUtils.setOnClickListener(positiveBtn) {
                dialog.dismiss()
                tryShowPrivacyDialog(activity)
            }
        }
        dialog.isCancelable = false
        dialog.show(activity.supportFragmentManager, null)
    }

    private fun trackPrivacyDialogShow(activity: LaunchActivity) {
        val analyticsEnable = AnalyticsManager.getInstance().isEnabled
        // Events are sent only when analytics is enabled. Each one is flushed immediately, and any
        // exception is printed rather than thrown.
        if(analyticsEnable) {
            try {
                val bundle = Bundle()
                AnalyticsManager.getInstance().tracker?.trackEvent("privacy_dialog_show", bundle)
                AnalyticsManager.getInstance().flush()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun trackPrivacyDialogClick(result: String) {
        val analyticsEnable = AnalyticsManager.getInstance().isEnabled
        if(analyticsEnable) {
            try {
                val bundle = Bundle()
                bundle.putString("result", result)
                AnalyticsManager.getInstance().tracker?.trackEvent("privacy_dialog_click", bundle)
                AnalyticsManager.getInstance().flush()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initPromotingAndPush(activity: LaunchActivity) {
        // The user key-value store is read on the io scheduler and the result is handled on the
        // main thread. An error still calls proceedToMain, so a failed config read never leaves
        // the user stuck on the launch screen.
        activity.loadDisposable = Single.create<PromotingImageModel> { emitter ->
            val currentUserHolder = UserSession.getInstance()
            val data = currentUserHolder.getUserKV("promoting_image")
            emitter.onSuccess(PromotingImageModel(data))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ promotingImageModel ->
                    checkAndShowPromotingImage(activity, promotingImageModel)
                }, { e ->
                    e.printStackTrace()
                    activity.proceedToMain()
                })
        val context = activity.applicationContext
        val pushManager = PushManager.getInstance()
        // The push client id is reported only when the manager exists and the id is non-empty.
        if (pushManager != null) {
            val getTuiClientId = PushManager.getInstance().getClientid(context)
            if (!TextUtils.isEmpty(getTuiClientId)) {
                //上报个推id
                val obj = JSONObject()
                obj.put("getui_client_id", getTuiClientId)
                ExperimentStore.getInstance().reportPushClientId(obj)
            }
        }
    }

    private fun checkAndShowPromotingImage(activity: LaunchActivity, promotingImageModel: PromotingImageModel) {
        var isShow = false
        if (!TextUtils.isEmpty(promotingImageModel.image)) {
            val currentUserKv = MmkvFactory.getUserKv()
            // A missing store or key gives 0, which makes the age check below pass for any current
            // time.
            val registerTimestamp = currentUserKv?.getLong("register_timestamp",0) ?: 0
            val currentDate = ServerTime.getInstance().getDate()
            val dateMillis = (currentDate.time - registerTimestamp)

            // The user must have registered at least 24*60*60*1000 = 86,400,000 ms ago.
            if (dateMillis >= 24 * 60 * 60 * 1000L) {
                // This holds the current server time in seconds, not a stored last-show time.
                val lastShowTimestamp = ServerTime.getInstance().getDate().time / 1000
                // For example, showTime 1000 and interval 3600 give 4600, so the promo shows only
                // once the current time in seconds is at least 4600.
                val intervalHours = promotingImageModel.showTime + promotingImageModel.interval
                if (promotingImageModel.startTime == 0L && promotingImageModel.endTime == 0L) {
                    // 没有时间限制直接展演
                    isShow = lastShowTimestamp >= intervalHours
                } else {
                    // With a window set, the current time must also fall inside startTime..endTime
                    // inclusive; both bounds 0 means no window.
                    isShow = lastShowTimestamp in promotingImageModel.startTime..promotingImageModel.endTime && lastShowTimestamp >= intervalHours
                }
            }
        }
        // 根据配置进行展演
        if (isShow) {
            Flags.count++
            Flags.enabled = false
            val animatorBuilder = AnimatorSetHelper.builder(activity.findViewById<RelativeLayout>(R.id.promoting_image_layout))
            animatorBuilder.setValues("alpha", 0.0f, 1.0f)
            animatorBuilder.setValues("scaleX", 1.1f, 1.0f)
            animatorBuilder.setValues("scaleY", 1.1f, 1.0f)
            // The image is loaded only after the fade and scale-in animation finishes.
            animatorBuilder.setEndCallback {
                showPromotingImage(activity, promotingImageModel)
            }
            animatorBuilder.helper.setInterpolator(AccelerateDecelerateInterpolator())
            animatorBuilder.helper.duration = 300
            activity.promptAnimator = animatorBuilder.start()
            val now = ServerTime.getInstance().getDate().time / 1000
            val basicPreferences = CommonUtils.getBasicPreferences()
            // Stores the show time in seconds in the basic preferences.
            basicPreferences.edit()
                    .putLong("key_promoting_image_show_time", now)
                    .apply()
            // Auto-advances after delay seconds, for example 3 gives proceedToMain after 3 s,
            // unless skip or a tap cancels it first.
            activity.skipDisposable = Single.timer(promotingImageModel.delay, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        activity.proceedToMain()
                    }
            val skipView = activity.findViewById<TextView>(R.id.promoting_skip)
            skipView.setOnClickListener {
                ClickTracker.trackClick(it)
                // The timer is disposed before navigating so proceedToMain does not fire a second
                // time from the countdown.
                CommonUtils.disposeAll(activity.skipDisposable)
                activity.proceedToMain()
            }
            val promotingImageView = activity.findViewById<AppCompatImageView>(R.id.promoting_image)
            promotingImageView.setOnClickListener {
                ClickTracker.trackClick(it)
                activity.trackLaunchPage(promotingImageModel.traceKey, true)
                CommonUtils.disposeAll(activity.skipDisposable)
                CommonRouter.open(activity, promotingImageModel.url)
                // The link opens another screen; setting the flag makes onStart call proceedToMain
                // when the user comes back.
                activity.promotingClicked = true
            }
            // The show event is logged when the animation starts, before the image has loaded.
            activity.trackLaunchPage(promotingImageModel.traceKey, false)
        } else {
            activity.proceedToMain()
        }
    }

    private fun showPromotingImage(activity: LaunchActivity, promotingImageModel: PromotingImageModel) {
        // Guard needed because this runs from the animation end callback, which can arrive while
        // the activity is closing.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val promotingImageLayout = activity.findViewById<RelativeLayout>(R.id.promoting_image_layout)
        promotingImageLayout?.visibility = View.VISIBLE
        val promotingImageView = activity.findViewById<AppCompatImageView>(R.id.promoting_image)
        val imageUrl: String = promotingImageModel.remoteUrl
        val loader = ImageLoader.with(promotingImageView)
        // Loads remoteUrl, which is a different field from the image value checked in
        // checkAndShowPromotingImage.
        loader.load(imageUrl).into(promotingImageView)
    }
}
