package com.obvovik.lanling.event.live

/**
 * 房间状态
 */
sealed class RoomState(val state: String) {

    // 正常状态
    object NORMAL : RoomState("normal")

    // 房间关闭
    object CLOSE : RoomState("close")

    // 排外状态
    object EXCLUSIVE : RoomState("exclusive")
}
