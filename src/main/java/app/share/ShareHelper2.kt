package app.share

/** The WeChat share helper, read as app.core.feature.share.ShareHelper2. */
typealias ShareHelper2 = app.core.feature.share.ShareHelper2
