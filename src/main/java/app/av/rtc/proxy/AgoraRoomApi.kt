/*
 * Contract for the room-side proxy; it adds only joining a channel by id.
 */
package app.av.rtc.proxy

interface AgoraRoomApi: AgoraProxyApi {
    fun joinRoom(channelId: String, mute: Boolean)
}
