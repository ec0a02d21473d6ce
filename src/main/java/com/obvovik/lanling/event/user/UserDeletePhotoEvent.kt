/*
 * Deleted-photo event holding the URL and an AvatarItem built from that same URL.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

import app.room.model.AvatarItem

class UserDeletePhotoEvent(url: String) : BaseEvent() {
    val url: String
    val item: AvatarItem

    init {
        this.url = url
        item = AvatarItem(url)
    }
}
