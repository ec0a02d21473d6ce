/*
 * Response event whose JSON payload is also parsed into a UserProfileInfo once, at construction.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import profile.info.UserProfileInfo
import `in`.srain.cube.request.JsonData

class UserProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val profile = UserProfileInfo(jsonData)
}
