/*
 * Response event for a profile save that writes to local storage as soon as it is built, so
 * constructing it has side effects. Construction stores the register time and birthday in the user
 * key-value store, then updates UserExtra from the payload and saves it, and finally updates the
 * VIP info.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import app.storage.MmkvStore
import profile.info.UserProfileInfo
import `in`.srain.cube.request.JsonData

class UserSetProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val profile = UserProfileInfo(jsonData)
    val hasSetProfile = jsonData.optBoolean("hasSetProfile")
    val age = jsonData.optString("age")

    /**
     * Property initializers and init blocks run in source order, so age is already read here.
     */
    init {
        // If getUserKv returns null, both writes are skipped.
        MmkvStore.getUserKv()?.putLong("register_timestamp", jsonData.optLong("registerTime"))
        MmkvStore.getUserKv()?.putString("key_birthday", jsonData.optString("birthday"))
        UserExtra.getInstance().updateBasicInfo(jsonData)
        UserExtra.getInstance().age = age
        UserExtra.getInstance().saveUserExtra()
        UserExtra.getInstance().updateVipInfo(jsonData.optJson("vipInfo"))
    }
}
