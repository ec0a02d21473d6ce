package app.moment.feed.list

/** The publish screen's event handler (media, preview, topics, result). */
typealias PublishEventHandler = MediaSelectEventHandler
