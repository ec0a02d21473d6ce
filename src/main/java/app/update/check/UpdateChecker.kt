/*
 * Checks for an app upgrade in two steps. doInBackground hashes the installed APK. onFinish then
 * sends that hash, the environment, app key, channel and the fixed versionCode 678 to the upgrade
 * endpoint, and hands the reply to UpgradeCheckUpdateHandler along with the optional callback.
 */
package app.update.check

import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.moment.photo.CollectionUtils
import com.obvovik.base.AppConfig
import com.obvovik.lanling.feature.upgrade.data.UpgradeCheckUpdateHandler
import kotlin.jvm.internal.Ref
import async.SimpleTask
import display.DebugFlags
import display.AnalyticsManager
import java.io.File

/**
 * The apkMd5 Ref is shared: doInBackground() writes the installed APK's hash into it and onFinish() sends that value
 * as currentMd5.
 */
class UpdateChecker(private val apkMd5: Ref.ObjectRef<String>, private val callback: Runnable?) : SimpleTask() {

    /**
     * 向服务器请求更新相关的信息
     */
    override fun onFinish(canceled: Boolean) {
        // The response is requested as UpdateInfo, whose isNewer compares its versionCode with the
        // same literal 678 sent below, so both numbers must change together.
        val requestBuilder = RequestBuilder.create(UpdateInfo::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.UPGRADE_CHECK)
        requestBuilder.requestData.addQueryData("env", DebugFlags.env)
        requestBuilder.requestData.addQueryData("appKey", AppConfig.appKey())
        requestBuilder.requestData.addQueryData("channel", AnalyticsManager.getInstance().getChannel())
        requestBuilder.requestData.addQueryData("currentMd5", apkMd5.element)
        requestBuilder.requestData.addQueryData("versionCode", 678)
        requestBuilder.request.setRequestHandler(UpgradeCheckUpdateHandler(callback))
        requestBuilder.request.enqueue()
    }

    // 计算当前安装包的 md5
    override fun doInBackground() {
        // The hash of the file at sourceDir, the installed base APK, is stored in the shared Ref
        // instead of being returned, because onFinish reads it from there.
        apkMd5.element = CollectionUtils.fileMd5(File(CommonUtils.getAppContext().applicationInfo.sourceDir))
    }
}
