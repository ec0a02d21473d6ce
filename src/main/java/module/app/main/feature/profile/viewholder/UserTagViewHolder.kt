package module.app.main.feature.profile.viewholder

/** A tag cell. */
typealias UserTagViewHolder = app.user.item.TagHolder
