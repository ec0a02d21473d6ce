package module.app.main.feature.profile.more

/** Report, in the more menu. */
typealias ReportMoreItem = app.room.useraction.ReportUserAction
