package module.app.main.feature.profile

/** The end of a gift animation on the user page. */
typealias GiftSvgaCallback = app.user.profile.GiftAnimationCallback
