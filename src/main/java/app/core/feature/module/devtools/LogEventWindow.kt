package app.core.feature.module.devtools

/** The floating analytics-event log of the developer console. */
typealias LogEventWindow = app.dev.tools.FloatingViewController
