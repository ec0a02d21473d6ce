package module.app.main.feature.profile.more

/** The online notice switch, in the more menu. */
typealias OnlineRemindMoreItem = app.room.useraction.IntimacyRemindAction
