package module.app.main.feature.profile.model

/** A gift of the gift wall. */
typealias GiftWallItem = app.room.model.GiftItem
