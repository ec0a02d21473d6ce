package com.obvovik.lanling.feature.user.data

import com.obvovik.lanling.event.user.UserSetPhotoEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class PhotosRequestHandler(
    private val requestTag: Any,
    private val photos: List<String>?
) : RequestDefaultHandler<UserSetPhotoEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): UserSetPhotoEvent {
        // The response body is ignored. The event carries the photo list that was sent; none gives
        // an empty list.
        return UserSetPhotoEvent(requestTag, photos ?: emptyList())
    }

    override fun onRequestFinish(event: UserSetPhotoEvent) {
        event.post()
    }
}
