package module.app.main.feature.profile.model

/** A tag of the user page. */
typealias UserTagItem = app.room.model.TagItem
