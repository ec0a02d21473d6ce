/*
 * Builds the membership-centre state from a JSON response plus caller-supplied family values. The
 * privileges entry is handed to fastjson as raw JSON text.
 */
package com.obvovik.lanling.event.myprivilege.data.bean

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean

import `in`.srain.cube.request.JsonData

import java.io.Serializable

/**
 * 会员中心
 */
class MemberShipBean(jsonData: JsonData, var hasFamily:Boolean, var familyId:String, var familyChatId:String) : Serializable {
    var expireDate:String = jsonData.optString("expireDate")
    var membershipOpen:Boolean = jsonData.optBoolean("membershipOpen")
    var tagText:String = jsonData.optString("tagText")
    lateinit var privileges:MutableList<PrivilegeDetailBean>

    /**
     * If "privileges" is empty, privileges is never assigned, and reading it then throws
     * UninitializedPropertyAccessException.
     */
    init {
        if (!TextUtils.isEmpty(jsonData.optString("privileges"))) {
            val privilegeList = JSON.parseArray(jsonData.optString("privileges"), PrivilegeDetailBean::class.java)
            privileges = privilegeList
        }
    }
}
