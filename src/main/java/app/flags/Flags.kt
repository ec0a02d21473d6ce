/*
 * Two process-wide mutable globals, read and written with no synchronization.
 */
package app.flags

object Flags {
    var enabled = false
    var count = 0
}
