package module.app.main.feature.profile.model

/** A moment image of the user page. */
typealias FeedImageItem = app.room.model.ImageItem
