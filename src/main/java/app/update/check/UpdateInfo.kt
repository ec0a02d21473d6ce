package app.update.check

import `in`.srain.cube.request.JsonData

/**
 * 更新的相关信息
 */
class UpdateInfo(jsonData: JsonData) {
    /**
     * 版本名
     */
    val versionName: String

    /**
     * 版本号
     */
    val versionCode: Int

    /**
     * true: 表示 "强制更新"
     */
    val force: Boolean

    val notify: Boolean

    /**
     * 升级日志
     */
    val releaseNote: String

    /**
     * 默认渠道的安装包
     */
    val defaultChannelApkUrl: String

    /**
     * 当前渠道的安装包下载地址
     */
    val channelApkUrl: String

    /**
     * 当前渠道安装包的 md5 码
     */
    val channelApkMd5: String

    /**
     * 增量更新的补丁包下载链接
     */
    val patchFileUrl: String

    /**
     * 增量更新补丁包对应的 md5 码
     */
    val patchFileMd5: String

    /**
     * 增量更新基础 apk 对应的 md5 码
     */
    val patchBaseApkMd5: String

    /**
     * 增量更新基础 apk 的 versionCode
     */
    val patchBaseApkVersionCode: Int
    /**
     * Strict comparison: a server versionCode of 678 gives false and 679 gives true. The 678 must
     * match the versionCode UpdateChecker sends.
     */
    val isNew: Boolean get() = isNewer

    /** [force] and [notify] as the upgrade check reads them. */
    val isForce: Boolean get() = force

    val isNotify: Boolean get() = notify

    val isNewer: Boolean

    /**
     * Every field uses an opt* getter, so an absent key leaves that getter's default rather than
     * aborting the parse. isNewer is computed once here and never recomputed.
     */
    init {
        versionName = jsonData.optString("versionName")
        versionCode = jsonData.optInt("versionCode")
        force = jsonData.optBoolean("force")
        notify = jsonData.optBoolean("notify")
        releaseNote = jsonData.optString("releaseNote")
        defaultChannelApkUrl = jsonData.optString("defaultChannelApkUrl")
        channelApkUrl = jsonData.optString("channelApkUrl")
        channelApkMd5 = jsonData.optString("channelApkMd5")
        patchFileUrl = jsonData.optString("patchFileUrl")
        patchFileMd5 = jsonData.optString("patchFileMd5")
        patchBaseApkMd5 = jsonData.optString("patchBaseApkMd5")
        patchBaseApkVersionCode = jsonData.optInt("patchBaseApkVersionCode")
        // 比当前 versionCode (678) 更新
        isNewer = 678 < versionCode
    }
}
