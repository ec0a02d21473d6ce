/*
 * Holds one mutable process-wide switch, which starts as false.
 */
package app.conversation.config

object ConversationFlags {

    @JvmField
    var enabled = false
}
