package module.app.main.feature.profile.viewholder

/** A gift wall cell. */
typealias GiftWallViewHolder = app.user.item.GiftWallHolder
