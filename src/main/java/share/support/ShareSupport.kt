package share.support

import app.core.feature.share.WeChatShareHelper

/** Gets sharing ready before a share starts. */
object ShareSupport {

    /** Registers the app with WeChat, so the share request that follows can be sent. */
    fun prepare() {
        WeChatShareHelper.wxApi
    }
}
