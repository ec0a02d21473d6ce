/*
 * Building this event replaces the singleton user's preference with one parsed from the response;
 * it throws if UserExtra.getInstance() returns null.
 */
package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import app.room.model.SearchFilter as UserPreference
import `in`.srain.cube.request.JsonData

class ResetPreferenceEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    init {
        UserExtra.getInstance()!!.preference = UserPreference(jsonData)
    }
}
