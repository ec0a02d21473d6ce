package module.app.main.feature.profile.more

/** Block or unblock, in the more menu. */
typealias BlackMoreItem = app.room.useraction.BlackUserAction
