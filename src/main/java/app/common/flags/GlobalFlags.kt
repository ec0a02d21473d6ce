/*
 * Holds one process-wide boolean switch, false until some caller sets it.
 */
package app.common.flags

object GlobalFlags {
    @JvmField
    var enabled = false
}
