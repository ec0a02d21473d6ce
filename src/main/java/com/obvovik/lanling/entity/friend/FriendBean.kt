/*
 * Holds one friend's profile as parsed by Gson; each field maps to the JSON key of the same name,
 * and age stays a string.
 */
package com.obvovik.lanling.entity.friend

import com.google.gson.annotations.SerializedName
import com.obvovik.base.net.retrofit.model.BaseBean

class FriendBean(@field:SerializedName("uid") val uid: String, @field:SerializedName("name") val name: String, @field:SerializedName("sex") val sex: String, @field:SerializedName("avatar") val avatar: String, @field:SerializedName("age") val age: String, @field:SerializedName("desc") val desc: String) : BaseBean()
