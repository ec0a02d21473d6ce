package module.app.main.feature.profile

/** The events of the user page. */
typealias UserEventHandler = app.user.profile.UserActivityEventHandler
