/*
 * Tagged event that turns each given URL string into an AvatarItem photo at construction, keeping
 * no JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEventWithTag
import app.room.model.AvatarItem
import app.util.CommonUtils

class UserSetPhotoEvent(val requestTag: Any, urls: List<String>) : BaseEventWithTag(requestTag) {
    val photos = CommonUtils.mapList(urls) { url -> AvatarItem(url) }
}
