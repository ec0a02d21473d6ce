package app.im.session.config

import com.obvovik.base.AppConfig

/** The IM (NIM) app key the SDK is configured with. */
object ImConfig {
    @JvmField
    val APP_KEY: String = AppConfig.neteaseDevAppKey()

    val appKey: String get() = APP_KEY

    /** The IM environment its server callbacks go to. */
    val envCallBack: String get() = AppConfig.neteaseDevMsgEnv()
}
