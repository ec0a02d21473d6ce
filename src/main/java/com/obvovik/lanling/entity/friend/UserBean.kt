package com.obvovik.lanling.entity.friend

import com.google.gson.annotations.SerializedName
import com.obvovik.base.net.retrofit.model.BaseBean

/**
 * Wraps a FriendBean parsed from the response's user key.
 */
class UserBean(@field:SerializedName("user") val user: FriendBean) : BaseBean()
