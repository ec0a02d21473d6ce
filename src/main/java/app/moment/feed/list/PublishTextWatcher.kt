package app.moment.feed.list

/** Keeps the publish model's text and menu in step with the edit box. */
typealias PublishTextWatcher = SearchTextWatcher
