/*
 * A nullable user summary that toUser turns into a User by copying each field into a JSON map and
 * parsing it.
 */
package com.obvovik.lanling.event

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

data class SimpleUser(val id: Int?, val name: String?, val avatar: String?, val sex: String?, val age: Int?)

fun SimpleUser.toUser(): User {
    val json = JsonData.newMap()
    json.put("id", id)
    json.put("name", name)
    json.put("avatar", avatar)
    json.put("sex", sex)
    json.put("age", age)
    return User.fromJson(json)
}
