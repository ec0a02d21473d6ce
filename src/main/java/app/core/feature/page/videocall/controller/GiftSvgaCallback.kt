package app.core.feature.page.videocall.controller

/**
 * The video call's gift animation callback.
 */
typealias GiftSvgaCallback = app.audio.focus.GiftAnimationCallback
