/*
 * Gates app start behind a privacy-consent dialog, with a second, stricter dialog if the user
 * declines, and offers a phone-state permission dialog; each outcome is stored in the default
 * MmkvStore. The agreement flag is cached in userProtocolAgreed, loaded from storage on the first
 * query and written through by setUserProtocolAgreed. initHeaders registers activity callbacks and
 * fills the shared request headers. initSdks initializes MMKV and the IM SDK, then hands a fixed
 * list of components to ComponentManager by the interfaces each one implements, and starts it.
 */
package com.obvovik.lanling.feature.launch

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.netease.nimlib.sdk.NIMClient
import com.tencent.mmkv.MMKV
import com.obvovik.base.AppConfig
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.BaseApplication
import com.obvovik.lanling.R
import com.obvovik.lanling.common.config.HeaderConfig
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.feature.permission.Permission
import e.i0.app.init.ComponentManager
import e.i0.app.init.MemoryTrimListener
import app.core.AppComponents
import app.storage.MmkvStore
import app.init2.ConfigManager
import app.init2.PopupConfigManager
import e.i0.app.config.ApiUrls
import app.newtip.manager.NewTipManager
import app.init.AppInitializer
import app.init.NoOpLogger
import app.init.ProcessInitializer
import app.room.effect.TextViewUtil
import app.dialog.fullscreen.PrivacyDialogFragment
import app.dialog.fullscreen.ViewActionDialogFragment
import app.network.request.GlobalParams
import ext.app.network.init.GlobalInitializer
import ext.report.sdk.core.log.LoggerConfig
import app.util.CommonUtils
import app.permission.PermissionUtils
import e.i0.app.init.AsyncInitializer
import e.i0.app.init.Initializer
import e.i0.app.init.SyncInitializer
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import executor.AsyncTaskRunner
import java.net.URLEncoder
import kotlin.system.exitProcess

object LaunchHelper {

    /**
     * Null means the flag has not been read from storage yet; isUserProtocolAgreed fills it on
     * first use and setUserProtocolAgreed overwrites it, so later reads skip storage.
     */
    private var userProtocolAgreed: Boolean? = null

    /**
     * These lazily built addresses are the link targets of the anchors in protocolText.
     */
    private val permissionProtocolUrl: String by lazy {
        "https://res.example/h5/protocol/permission.html"
    }
    private val userProtocolUrl: String by lazy {
        "https://oss.example/h5/protocol/user-protocol.html?needLogin=false"
    }
    private val privacyProtocolUrl: String by lazy {
        "https://oss.example/h5/protocol/privacy-protocol.html?needLogin=false"
    }

    /**
     * Gives the property's JVM getter a name distinct from the public getProtocolText() below, so
     * the two do not share a JVM signature.
     */
    @get:JvmName("lazyProtocolText")
    private val protocolText: String by lazy {
        // The HTML is built once, on first access, and then reused; each anchor points at one of
        // the three protocol URLs. The <br> tags give the line breaks when the text is rendered as
        // HTML in tryShowPrivacyDialog.
        buildString {
            // The apply blocks only group appends, since apply returns the same StringBuilder that
            // the following appends continue on.
            append("示例应用重视与保障您的个人隐私，我们依据最新的监管要求更新了示例应用").apply {
                append("<a style=\"font-weight: bold;\"; href=\"")
                append("$userProtocolUrl")
                append("\">")
                append("【用户协议】")
                append("</a>和")

            }.apply {
                append("<a style=\"font-weight: bold;\"; href=\"")
                append("$privacyProtocolUrl")
                append("\">")
                append("【隐私政策】").append("</a>，特向您说明如下：")
                append("<br>\n")
            }
            append("\n")
            append("1. 为了帮助您发现更多有趣的内容，会根据您的使用习惯推荐和匹配更好的内容和用户；")
            append("<br>\n")
            append("\n")
            append("2. 为了更好的体验部分功能，您可以自选选择开启所需的权限，您可以在")
            append("<a style=\"font-weight: bold;\"; href=\"")
            append("$permissionProtocolUrl")
            append("\">")
            append("【权限说明】").append("</a>中了解到权限的详细应用说明；")
            append("<br>\n")
            append("\n")
            append("3. 未经您同意，我们不会从第三方获取，共享或向其提供您的信息；")
            append("<br>\n")
            append("\n")
            append("您可以查询，更正，删除您的个人信息，我们也提供账户注销的渠道；")
            append("<br>\n")
            append("\n")
            append("我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击示例应用")
            append("<a style=\"font-weight: bold;\"; href=\"")
            append("$userProtocolUrl")
            append("\">")
            append("【用户协议】").append("</a>和")
            append("<a style=\"font-weight: bold;\"; href=\"")
            append("$privacyProtocolUrl")
            append("")
        }
    }

    @JvmStatic
    fun setUserProtocolAgreed(agreed: Boolean) {
        // Storage is written only when the value changes, so repeated calls with the same value
        // are cheap; while the cache is still null the first call always writes.
        if (userProtocolAgreed != agreed) {
            this.userProtocolAgreed = agreed

            val kv = MmkvStore.getDefaultKv()
            kv.putBoolean("key_user_and_privacy_protocol_agree", agreed)
            kv.apply()
        }
    }

    @JvmStatic
    fun initHeaders(application: Application) {
        // Registered on the Application, so PermissionUtils' callbacks receive lifecycle events of
        // every activity in the process.
        application.registerActivityLifecycleCallbacks(PermissionUtils.activityCallbacks)

        val context = application.applicationContext
        val sentryInitializer = GlobalInitializer.getInstance()
        sentryInitializer.init(context)

        // All headers go into the single shared GlobalParams instance.
        val header = GlobalParams.getInstance()
        header.addHeader("App-Key", AppConfig.appKey())
        header.addHeader("Platform", "android")
        header.addHeader("Version-Code", 678)
        header.addHeader("Version-Name", "2.66.0")
        header.addHeader("App-Channel", AnalyticsManager.getInstance().channel)
        header.addHeader("User-Agent", HeaderConfig.userAgent)
        // The value comes from the basic preferences under the dev-mode key and is URL-encoded
        // before being added as a header.
        header.addHeader(
            "ali-env-mark", URLEncoder.encode(
                CommonUtils.getBasicPreferences()
                    .getString("key_dev_mode_optional_header", "")
            )
        )
    }

    /**
     * The caller's ok runs only after the user agrees, either here or in the second dialog.
     * launchWhenResumed holds the block until the activity is resumed, so the dialog is never
     * shown on a stopped activity.
     */
    fun tryShowPrivacyDialog(activity: FragmentActivity, ok: () -> Unit) {
        activity.lifecycleScope.launchWhenResumed {
            val dialog = PrivacyDialogFragment()
            // The block receives the dialog's root view, and the texts and click handlers are
            // bound on it.
            dialog.runWhenViewReady { root ->
                root.findViewById<TextView>(R.id.head1).apply {
                    text = activity.getString(com.weldeto.haitangjiaoyou.R.string.login_user_and_privacy_dialog_protocol_title)
                }
                root.findViewById<TextView>(R.id.content).apply {
                    TextViewUtil.setHtmlWithSpansSafe(
                        this,
                        getProtocolText(),
                        com.weldeto.haitangjiaoyou.R.color.common_link
                    )
                }
                root.findViewById<Button>(R.id.buttonPositive).apply {
                    text = activity.getString(com.weldeto.haitangjiaoyou.R.string.login_user_and_privacy_dialog_protocol_positive_button)
                    CommonUtils.setOnClickListener(this) {
                        // The agreement is stored before ok() runs, so code inside ok() already
                        // sees isUserProtocolAgreed() return true.
                        setUserProtocolAgreed(true)

                        dialog.dismiss()
                        ok()
                    }
                }
                root.findViewById<Button>(R.id.buttonNegative).apply {
                    text = activity.getString(com.weldeto.haitangjiaoyou.R.string.login_user_and_privacy_dialog_protocol_negative_button)
                    CommonUtils.setOnClickListener(this) {
                        dialog.dismiss()
                        // Declining does not finish the flow; it moves on to the second dialog
                        // with the same ok callback.
                        showPrivacySecondDialog(activity, ok)
                    }
                }
            }
            // Not cancelable, so back presses and outside taps cannot skip the choice.
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    /**
     * Last prompt: the positive button behaves like the first dialog's, while the negative one
     * ends the process, so the app cannot be used without agreeing.
     */
    private fun showPrivacySecondDialog(activity: FragmentActivity, ok: () -> Unit) {
        activity.lifecycleScope.launchWhenResumed {
            val dialog = PrivacyDialogFragment()
            dialog.runWhenViewReady { root ->
                root.findViewById<TextView>(R.id.head1).apply {
                    text = activity.getString(com.weldeto.haitangjiaoyou.R.string.login_user_and_privacy_second_dialog_protocol_title)
                }
                root.findViewById<TextView>(R.id.head2).apply {
                    text = "若不同意，示例应用将无法为您提供服务"
                }
                root.findViewById<TextView>(R.id.content).apply {
                    text = "示例应用仅会将您的信息用于提供服务和改善体验，我们将全力保障您的信息安全，请同意后使用。\n" +
                            "若您不同意本隐私政策，很遗憾我们将无法为您提供完整的产品和服务。"
                }
                root.findViewById<Button>(R.id.buttonPositive).apply {
                    text = activity.getString(com.weldeto.haitangjiaoyou.R.string.login_user_and_privacy_dialog_protocol_positive_button)
                    CommonUtils.setOnClickListener(this) {
                        setUserProtocolAgreed(true)
                        dialog.dismiss()

                        ok()
                    }
                }
                root.findViewById<Button>(R.id.buttonNegative).apply {
                    text = ""
                    CommonUtils.setOnClickListener(this) {
                        dialog.dismiss()
                        // Stops the whole process with status 0 right after the dialog is
                        // dismissed.
                        exitProcess(0)
                    }
                }
            }
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    fun getProtocolText(): String {
        return protocolText
    }

    /**
     * A fresh install has no stored key, so the false default makes it count as not agreed until
     * the user accepts.
     */
    @JvmStatic
    fun isUserProtocolAgreed(): Boolean {
        if (userProtocolAgreed == null) {
            userProtocolAgreed =
                MmkvStore.getDefaultKv().getBoolean("key_user_and_privacy_protocol_agree", false)
        }

        // The elvis only satisfies nullability, because the block above has already filled the
        // cache.
        return userProtocolAgreed ?: false
    }

    /**
     * The flag stored here is read by hasReadPhoneStatePermission and passed to AppInitializer in
     * initSdks.
     */
    @JvmStatic
    fun setHasReadPhoneStatePermission(hasPermission: Boolean) {
        val kv = MmkvStore.getDefaultKv()
        kv.putBoolean("hasReadPhoneStatePermission", hasPermission)
        kv.apply()
    }

    @JvmStatic
    fun hasReadPhoneStatePermission(): Boolean {
        return MmkvStore.getDefaultKv()
            .getBoolean("hasReadPhoneStatePermission", false)
    }

    @JvmStatic
    fun setLastPhoneStatePermissionRequestTime(time: Long) {
        val kv = MmkvStore.getDefaultKv()
        kv.putLong("lastRequestPhoneStatePermissionTime", time)
        kv.apply()
    }

    /**
     * The positive button stores the phone-state flag as true and calls ok; the negative one
     * stores the decline time and calls cancel. In both cases the callback runs before the dialog
     * is dismissed. The title and body come from Permission.defaultPhoneState.
     */
    fun showPhoneStatePermissionDialog(
        activity: FragmentActivity,
        ok: () -> Unit,
        cancel: () -> Unit
    ) {
        activity.lifecycleScope.launchWhenResumed {
            val spec = Permission.defaultPhoneState
            val dialog = ViewActionDialogFragment()
            dialog.runWhenViewReady { root ->
                root.findViewById<TextView>(R.id.head1).apply {
                    text = spec.title
                }
                root.findViewById<TextView>(R.id.content).apply {
                    text = spec.content
                }
                root.findViewById<Button>(R.id.buttonPositive).apply {
                    text = ""
                    CommonUtils.setOnClickListener(this) {
                        setHasReadPhoneStatePermission(true)
                        ok()

                        dialog.dismiss()
                    }
                }
                root.findViewById<Button>(R.id.buttonNegative).apply {
                    text = ""
                    CommonUtils.setOnClickListener(this) {
                        setLastPhoneStatePermissionRequestTime(System.currentTimeMillis())
                        cancel()

                        dialog.dismiss()
                    }
                }

            }
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    @JvmStatic
    fun initSdks(application: Application) {
        val componentManager = ComponentManager.getInstance()
        // Returns without doing anything while the manager's state is 2 or 3, so nothing below
        // runs in those states.
        if (componentManager.state == 2
            || componentManager.state == 3
        ) {
            return
        }

        val appContext = application.applicationContext
        val initializer = ProcessInitializer(appContext)
        // 记录打点
        val trace = LogEvent("init-multi-process")
        // The total-time span wraps both the MMKV and the IM initialization, and the finished
        // trace goes to AppPerformanceLogClient.
        trace.begin("total-time")
        trace.begin("")
        MMKV.initialize(appContext)
        trace.end("")
        trace.begin("")
        ProcessInitializer.initIm(appContext)
        NIMClient.initSDK()
        trace.end("")
        trace.end("total-time")
        AppPerformanceLogClient.instance.logTrace(trace)
        // The remaining ProcessInitializer work is passed to AsyncTaskRunner.runInBackground
        // instead of running inline here.
        AsyncTaskRunner.runInBackground { ProcessInitializer.ProcessInitTask.runInit(initializer, appContext) }

        LoggerConfig.enabled = true
        LoggerConfig.logger = NoOpLogger()

        // The safe cast yields null for any other Application type, and then memory-trim
        // registration is skipped.
        val baseApplication = application as? BaseApplication

        val initializerList = arrayListOf<Any>()

        initializerList.add(AppComponents.getInstance())
        // The remote-config manager gets its two endpoints before the client joins the list, ahead
        // of the manager's init.
        RemoteConfigClient.instance.manager.apply {
            hash = ApiUrls.LANLING_REMOTE_CONFIG_GET_REMOTE_CONFIGS
            configs = ApiUrls.LANLING_REMOTE_CONFIG_GET_OSS_INFO
        }
        initializerList.add(RemoteConfigClient.instance)

        // AppInitializer receives the phone-state flag as stored at this moment; a later change
        // made through the dialog does not reach this instance.
        initializerList.add(
            AppInitializer(
                application,
                LaunchHelper.hasReadPhoneStatePermission()
            )
        )

        initializerList.add(ConfigManager.getInstance())

        initializerList.add(AppStateData.getInstance())
        initializerList.add(NewTipManager.instance)

        initializerList.add(PopupConfigManager.getInstance())

        // Each object is checked against the four interfaces independently, so one that implements
        // several is registered in every matching role. One that implements none is kept in the
        // list but never registered. Within each role, registration follows the order of the add
        // calls above.
        initializerList.forEach {
            if (it is SyncInitializer) {
                componentManager.addSyncInitializer(it)
            }

            if (it is AsyncInitializer) {
                componentManager.addAsyncInitializer(it)
            }

            if (it is Initializer) {
                componentManager.addPostInitializer(it)
            }

            if (baseApplication != null && it is MemoryTrimListener)
                baseApplication.memoryTrimListeners.add(it)
        }
        // Runs only after every initializer has been registered.
        componentManager.init(application)
    }

    /**
     * Defaults to true when the key is absent; nothing in this object writes the first_launch key.
     */
    @JvmStatic
    fun isFirstLaunch(): Boolean {
        return MmkvStore.getDefaultKv()
            .getBoolean("first_launch", true)
    }

}
