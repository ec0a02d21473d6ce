/*
 * List item built from a user JSON object, holding the user, the userProperty text, and the age
 * and city read from the nested userPropertyVO. Items start selected, toggle flips that flag, and
 * every item reports view type 0.
 */
package com.obvovik.lanling.feature.accost.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class ValriFenUserItem(jsonData: JsonData) : ViewTypeItem, Serializable {



    val user = User.fromJson(jsonData)

    val userProperty = jsonData.optString("userProperty")

    val userPropertyVO = jsonData.optJson("userPropertyVO")

    val age = userPropertyVO.optString("age")

    val city = userPropertyVO.optString("city")

    val isVerify = true
    var selected = true

    fun toggle() {
        selected = !selected
    }

    override fun getViewType(): Int {
        return 0
    }


}
