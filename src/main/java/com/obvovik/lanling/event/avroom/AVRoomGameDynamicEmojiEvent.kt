/*
 * Parses the emoticonsInfos array into groups of emojis, and each emoji takes its group's type.
 * The first two groups are then merged into one Data whose type and icon are both "custom". With
 * fewer than two groups the merged list is empty, even when one group exists, and any groups after
 * the second are ignored.
 */
package com.obvovik.lanling.event.avroom

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class AVRoomGameDynamicEmojiEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData), Serializable {

    val list:List<tempData>
    val _data:List<Emoji>
    val item: Data
    init {
        list = CommonUtils.mapList(jsonData.optJson("emoticonsInfos").toList()
        ) { tempData(it) }

        // 至少两组时，合并前两组表情
        _data = (if(list.size>=2)list[0].list else ArrayList<Emoji>()).plus(if(list.size>=2)list[1].list else ArrayList<Emoji>()).toList()
        item = Data(_data)
    }

    class tempData(jsonData: JsonData): Serializable{
        val type: String
        val icon: String
        val list: List<Emoji>

        init {
            type = jsonData.optString("type")
            icon = jsonData.optString("icon")
            // Each emoji is given this group's type, because its own JSON supplies no type.
            list = CommonUtils.mapList(jsonData.optJson("list").toList()) { Emoji(it,type) }
        }
    }

    class Data(emojiList: List<Emoji>):Serializable{
        val type: String
        val icon: String
        val list: List<Emoji>

        init {
            type = "custom"
            icon = "custom"

            // Copies the given emojis into a new list in the same order.
            list = buildList {
                for (item in emojiList) {
                    add(item)
                }
            }
        }
    }

    class Emoji(jsonData: JsonData,type:String): Serializable{
        val type: String
        val icon: String
        val name: String
        val loop:Boolean
        val svgaList:List<String>
        init {
            this.type = type
            icon = jsonData.optString("staticImage")
            name = jsonData.optString("name")
            loop = jsonData.optBoolean("shouldLoop")
            svgaList = CommonUtils.convertAsList(jsonData.optJson("svgaKeys")) { it: String -> it }
        }
    }
}
