package app.moment.city

/**
 * Permission request callback; reports the permission as granted.
 */
internal class CityMomentRequestPermissionGranted(
    private val fragment: CityMomentFragment,
) : () -> Unit {
    /**
     * Only a grant passes true to refreshPermission.
     */
    override fun invoke() = fragment.refreshPermission(true)
}
