/*
 * Represents one profession row in a positioned list, holding its name, a selection flag and its
 * sub-profession names.
 */
package com.obvovik.lanling.feature.user.model

import app.room.model.NameItem
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class UserProfessionItem(position : Int, jsonData: JsonData ) : ListPositionedItemBase(position){
    var selected = false
    val name: String = jsonData.optString("profession")
    /**
     * Each string in "subProfessionList" is wrapped in a NameItem.
     */
    val subProfessionLList: List<NameItem> = CommonUtils.mapList(jsonData.optJson("subProfessionList").asList<String>()) {
        NameItem(it)
    }

    override fun getViewType(): Int {
        return 0
    }

}
