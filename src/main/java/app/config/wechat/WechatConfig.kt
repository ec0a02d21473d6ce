package app.config.wechat

import com.obvovik.base.AppConfig

object WechatConfig {
    /**
     * Read once at first access; later AppConfig changes are not seen here.
     */
    val wechatState = AppConfig.wechatState()

    /** The state sent with a WeChat authorization request. */
    val authState: String
        get() = wechatState
}
