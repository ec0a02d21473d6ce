/*
 * Turns a response into a list of head frame products, one for each entry of the userDressUpList
 * field.
 */
package com.obvovik.lanling.event.avroom

import app.util.CommonUtils
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * des:头像框列表
 **/

class HeadFrameProductEvent(jsonData: JsonData) : BaseEvent(){

    val list: List<HeadFrameProduct>

    init {
        // The field is read as a string and parsed again with JsonData.create, so it is expected
        // as JSON text rather than a nested array.
        list = CommonUtils.mapList(
            JsonData.create(jsonData.optString("userDressUpList")).toList()
        ) {
            HeadFrameProduct(it)
        }
    }


    class HeadFrameProduct(jsonData: JsonData){
        val id:Long
        val appId:Long
        val uniqueKey:String
        val icon:String
        val dynamic:String
        val name:String
        val onShelfStatus:String
        val status:String
        val userId:String

        init {
            // Absent keys fall back to 0 or to an empty string.
            id = jsonData.optLong("id",0)
            appId = jsonData.optLong("appId",0)
            uniqueKey = jsonData.optString("uniqueKey","")
            icon = jsonData.optString("icon","")
            dynamic = jsonData.optString("dynamic","")
            name = jsonData.optString("name","")
            onShelfStatus = jsonData.optString("onShelfStatus","")
            status = jsonData.optString("status","")
            userId = jsonData.optString("userId","")
        }
    }
}
