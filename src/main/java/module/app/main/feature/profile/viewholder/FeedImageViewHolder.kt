package module.app.main.feature.profile.viewholder

/** A moment image cell. */
typealias FeedImageViewHolder = app.user.item.ImageOverviewHolder
