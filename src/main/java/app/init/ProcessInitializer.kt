/*
 * Process startup work: initialize() times a LogServant setup inside a LogEvent and sends that
 * timing to the performance log client. initIm restores the saved user id and token into the
 * current UserSession, builds NIM login info from a stored token, and configures NIMClient. initIm
 * calls MMKV.initialize before it reads the session store. ProcessInitTask forwards to initialize.
 */
package app.init

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.user.UserSession
import app.im.session.config.ImConfig
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import e.i0.app.init.Initializer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.auth.LoginInfo
import com.tencent.mmkv.MMKV
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.im.data.IMTokenData
import lib.core.base.runtime.log.LogEvent
import display.log.LogServant
import java.io.File

class ProcessInitializer(private val appContext: Context) : Initializer {

    override fun initialize(context: Context) {
        val event = LogEvent("init-multi-process-async")
        // total-time wraps the inner init-log-servant span, so the event sent below carries both
        // durations.
        event.begin("total-time")

        event.begin("init-log-servant")
        LogServant.getInstance().init(appContext)
        event.end("init-log-servant")

        event.end("total-time")
        AppPerformanceLogClient.instance.logEvent(event)
    }

    companion object {
        @JvmStatic
        fun initIm(context: Context) {
            MMKV.initialize(context)
            val userSession = UserSession.getCurrent()
            // An unset user id is read as the empty string.
            userSession.setUserId(CommonUtils.getBasicPreferences().getString("key_user_id", ""))
            TextUtils.isEmpty(userSession.getUserId())
            userSession.getStore().getKv()
            val token = userSession.getStore().getJson("token_info")
            token.toString()
            userSession.getTokenHolder().update(token)
            var info: LoginInfo? = null
            val tokenData = IMTokenData.getToken("nim")
            // An expired NIM token leaves info null when it is passed to NIMClient.config below.
            if (!tokenData.isExpired) {
                info = LoginInfo(tokenData.account, tokenData.token, ImConfig.APP_KEY)
            }

            tokenData.isExpired
            val options = SDKOptions()
            options.appKey = ImConfig.APP_KEY // 您在云信管理后台申请的App key
            // True from Android 7.0 (API level N) upward, false on older versions.
            options.disableAwake = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            // The storage root is the resource directory followed by IM and nim, e.g. D/IM/nim for
            // a directory D where the separator is a slash.
            options.sdkStorageRootPath = CollectionUtils.getResourceDir(context, true) +
                    File.separator + "IM" + File.separator + "nim" // 设置云信SDK中数据类型文件的默认存储根目录
            options.enableForegroundService = false
            options.sessionReadAck = true
            NIMClient.config(context, info, options)
        }
    }

    object ProcessInitTask {
        @JvmStatic
        fun runInit(processor: ProcessInitializer, context: Context) {
            processor.initialize(context)
        }
    }
}
