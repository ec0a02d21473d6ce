/*
 * Reads a family room's name and three ids from JSON, each with optString, once at construction.
 */
package app.family.model

import `in`.srain.cube.request.JsonData

/**
 * 家族房间信息
 *
 */
class ChatroomInfo(jsonData: JsonData) {
    val name:String = jsonData.optString("name")
    val chatId:String = jsonData.optString("chatId")
    val imRoomId:String = jsonData.optString("imRoomId")
    val chatroomId:String = jsonData.optString("chatroomId")
}
