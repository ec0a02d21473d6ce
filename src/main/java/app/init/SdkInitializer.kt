/*
 * Starts the third-party SDKs, but only when agreePrivacy is true: one-key login, DNS provider,
 * push agent (only when main is true), ShareTrace, analytics through AppLog, global request
 * headers, Shumei anti-fraud and RPVerify. Each step is timed as a named span of one LogEvent, and
 * the whole event goes to the performance log client at the end. The analytics channel is resolved
 * once, early, and then reused by AppLog, the App-Channel header and the Shumei option, so these
 * steps must stay after it.
 */
package app.init

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.core.analytics.AnalyticsTracker
import e.i0.app.init.ActivityHolder
import app.storage.MmkvStore.MmkvFactory
import app.network.request.GlobalParams
import app.http.dns.HttpDns
import ext.app.network.init.GlobalInitializer
import app.report.conversion.ReportCallback
import app.login.onekey.OneKeyLoginController
import app.network.DnsProxy
import app.push.PushAgentProvider
import app.util.CommonUtils
import cn.net.shoot.sharetracesdk.ShareTrace
import com.alibaba.security.realidentity.RPVerify
import com.bytedance.applog.encryptor.EncryptorUtil
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.mmkv.MMKV
import com.obvovik.base.AppConfig
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.lanling.common.config.HeaderConfig
import com.obvovik.lanling.feature.launch.LaunchHelper
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import e.t.a.a.ServerEventPushListener
import java.net.URLEncoder

class SdkInitializer {
    class OneKeyLoginCallback {
        companion object {
            @JvmStatic
            fun onOneKeyResult(resultCode: Int, json: String?) {
                // Passed as a function reference to OneKeyLoginController.initialize; only
                // resultCode reaches onEmptyCallback.
                OneKeyLoginController.onEmptyCallback(resultCode)
                "init OneKeyLogin,code:" + resultCode + ",result:" + json
            }
        }
    }

    companion object {
        @JvmStatic
        fun initSdks(context: Context, agreePrivacy: Boolean, main: Boolean) {
            // Without consent nothing is initialized and no LogEvent is sent.
            if (!agreePrivacy) {
                return
            }

            val event = LogEvent("init-privacy-async")
            event.begin("total-time")

            // 融合登录
            event.begin("init-onekey")
            val appContext: Context = context.applicationContext
            OneKeyLoginController.initialize(appContext, SdkInitializer.OneKeyLoginCallback.Companion::onOneKeyResult)
            event.end("init-onekey")

            event.begin("init-DnsProxy")
            HttpDns.provider = DnsProxy()
            event.end("init-DnsProxy")

            // The push agent is created and started only when main is true; other callers skip
            // this block.
            if (main) {
                event.begin("init-pushAgent")
                val pushAgent = PushAgentProvider.getPushAgent()
                pushAgent.setPushEventListener(ServerEventPushListener.getInstance())
                pushAgent.start(context)
                event.end("init-pushAgent")
            }

            event.begin("ut-util")
            ShareTrace.init(ActivityHolder.getInstance().getApplication())

            val analyticsManager: AnalyticsManager = AnalyticsManager.getInstance()
            val currentAnalyticsTracker: AnalyticsTracker = AnalyticsTracker()
            val analyticsContext: Context = analyticsManager.getAppContext()
            var currentChannel: String = ""
            try {
                currentChannel = e.x.a.a.ApkChannelReader.getChannel(analyticsContext)
            } catch (e: Exception) {
                // an unreadable channel falls back to "default" below
            }
            // An empty result or the literal text "null" becomes "default", so every later
            // consumer of the channel gets a non-empty value.
            if (TextUtils.isEmpty(currentChannel) || "null".equals(currentChannel)) {
                currentChannel = "default"
            }

            analyticsManager.setChannel(currentChannel)
            analyticsManager.setTracker(currentAnalyticsTracker)

            currentAnalyticsTracker.setChannel(currentChannel)

            // All AppLog endpoints share this one base; e.g. a base B gives B/service/2/app_log/
            // as the only send address.
            val productBaseUrl: String = AppConfig.dataRangerReportUrl()
            val urlsBuilder = UriConfig.Builder()
            urlsBuilder.setRegisterUri(productBaseUrl + "/service/2/device_register/")
            urlsBuilder.setActiveUri(productBaseUrl + "/service/2/app_alert_check/")
            urlsBuilder.setAlinkAttributionUri(productBaseUrl + "/service/2/attribution_data")
            urlsBuilder.setAlinkQueryUri(productBaseUrl + "/service/2/alink_data")
            urlsBuilder.setSendUris(arrayOf(productBaseUrl + "/service/2/app_log/"))
            urlsBuilder.setSettingUri(productBaseUrl + "/service/2/log_settings/")
            urlsBuilder.setAbUri(productBaseUrl + "/service/2/abtest_config/")
            urlsBuilder.setProfileUri(productBaseUrl + "/service/2/profile/")
            val apiUrls = urlsBuilder.build()

            val appId: String = AppConfig.dataRangerAppId()
            // The channel comes from the tracker, which was set to the resolved channel just
            // above.
            val config = InitConfig(appId, currentAnalyticsTracker.getChannel())
            config.setUriConfig(apiUrls)
            config.setEncryptor(EncryptorUtil::encrypt)
            config.setAbEnable(true)
            config.setAutoTrackEnabled(true)

            AppLog.init(analyticsContext, config)
            currentAnalyticsTracker.setEnabled(true)
            // The tracker is enabled and app_start is sent, with an empty Bundle, only after
            // AppLog.init has run.
            currentAnalyticsTracker.track("app_start", Bundle())

            // The !! relies on setTracker above having stored a non-null tracker; these two
            // parameters are added after app_start has already been tracked.
            AnalyticsManager.getInstance().getTracker()!!
                .getParams().putString("package_name", "com.example.demoapp")
            AnalyticsManager.getInstance().getTracker()!!
                .getParams().putString("yanhong_channel", "demo")
            LogEvent.getCommonParams().putParam("packageName", "com.example.demoapp")
            // On a first launch, a vivo channel also reports ACTIVATION, first_launch is written
            // as false in the default MMKV, and an activation event goes to the tracker when one
            // is set.
            if (LaunchHelper.isFirstLaunch()) {
                if (AnalyticsManager.getInstance().getChannel() == "vivo") {
                    AnalyticsManager.getInstance().report(ReportCallback("ACTIVATION"))
                }
                val kv: MMKV = MmkvFactory.getDefaultKv()
                kv.putBoolean("first_launch", false)
                kv.apply()

                val params: Bundle = Bundle()
                val tracker = analyticsManager.getTracker()
                if (tracker != null) {
                    tracker.track("activation", params)
                }
            }

            // GlobalInitializer runs before any header values are put. App-Channel carries the resolved
            // channel.
            GlobalInitializer.getInstance().init(context)
            val params: GlobalParams = GlobalParams.getInstance()
            params.put("App-Key", AppConfig.appKey())
            params.put("Platform", "android")
            // Version-Code and Version-Name are fixed literals here and are not read from the
            // installed package.
            params.put("Version-Code", 678)
            params.put("Version-Name", "2.66.0")
            params.put("App-Channel", analyticsManager.getChannel())
            params.put("User-Agent", HeaderConfig.userAgent)
            params.put(
                "ali-env-mark",
                URLEncoder.encode(CommonUtils.getBasicPreferences().getString("key_dev_mode_optional_header", ""))
            )
            params.put("yanhong-channel", "demo")
            event.end("ut-util")

            // Shumei
            event.begin("init-sm-anti-fraud")
            val shumeiOption: SmAntiFraud.SmOption = SmAntiFraud.SmOption()
            shumeiOption.setOrganization(AppConfig.shumeiOrganization())
            shumeiOption.setAppId("YOUR_SHUMEI_APP_ID")
            shumeiOption.setChannel(analyticsManager.getChannel())
            // When main is false, Shumei is told not to collect six identifiers: imei, sn, bssid,
            // mac, ssid and cell.
            if (!main) {
                val notCollects: MutableSet<String> = HashSet()
                notCollects.add("imei")
                notCollects.add("sn")
                notCollects.add("bssid")
                notCollects.add("mac")
                notCollects.add("ssid")
                notCollects.add("cell")
                shumeiOption.setNotCollect(notCollects)
            }
            SmAntiFraud.create(context, shumeiOption)
            event.end("init-sm-anti-fraud")

            // 阿里实名认证
            event.begin("init-ali-rp")
            RPVerify.init(context)
            event.end("init-ali-rp")

            // init-request and init-ShareTrace are begun and ended at once, so they hold no work;
            // ShareTrace itself is started earlier under ut-util.
            event.begin("init-request")
            event.end("init-request")

            event.begin("init-ShareTrace")
            event.end("init-ShareTrace")

            // total-time is closed last, so it spans every step above before the event is sent.
            event.end("total-time")
            AppPerformanceLogClient.instance.logEvent(event)
        }
    }
}
