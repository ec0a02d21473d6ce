package module.app.main.feature.profile.more

/** Follow or unfollow, in the more menu. */
typealias SubscribeMoreItem = app.room.useraction.SubscribeUserAction
