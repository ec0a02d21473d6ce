/*
 * Carries the one user found by a search, parsed with User.fromJson from the response's user
 * object.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/** The user found by the search. */
class UserSearchResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
}
