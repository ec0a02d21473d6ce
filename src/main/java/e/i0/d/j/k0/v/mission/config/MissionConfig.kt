/*
 * Holds a shared tag and three flags as static, mutable Java fields.
 */
package e.i0.d.j.k0.v.mission.config

object MissionConfig {
    @JvmField
    var tag: String? = null
    @JvmField
    var isEnabled: Boolean = false
    @JvmField
    var isLoading: Boolean = false
    @JvmField
    var isShown: Boolean = false
}
