package app.share

/** The WeChat share helper, read as app.core.feature.share.WeChatShareHelper. */
typealias WeChatShareHelper = app.core.feature.share.WeChatShareHelper
