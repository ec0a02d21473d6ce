package app.room.event

/** The app's links that the room dialogs build. */
object LanLingUrl {
    /** A user's room, by the owner's uid. */
    const val ROOM = "app://router.example/room?ownerId="
}
