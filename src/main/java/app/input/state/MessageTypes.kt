package app.input.state

/**
 * The statuses a sent message ends in: 5 sent, and the codes the send steps leave on failure
 * (8 blocked, 9 muted, 11 upload failed, 13 no conversation).
 */
object MessageTypes {
    @JvmField
    val types = setOf(5, 8, 9, 11, 13)
}
