package app.log.model

/** One analytics event as the floating log shows it: its name and its parameters as text. */
class LogEventItem(val name: String, val params: String)
