package app.moment.city

/**
 * Permission request callback; ignores the message and reports the permission as not granted.
 */
internal class CityMomentRequestPermissionHold(
    private val fragment: CityMomentFragment,
) : (String) -> Unit {
    /**
     * The message is not used; every denial passes false.
     */
    override fun invoke(it: String) = fragment.refreshPermission(false)
}
