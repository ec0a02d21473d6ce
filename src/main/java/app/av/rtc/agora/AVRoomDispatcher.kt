package app.av.rtc.agora

/**
 * The room engine, which hands the room proxy's events to the room's listener.
 */
typealias AVRoomDispatcher = app.av.agora.AgoraRoomEngine
