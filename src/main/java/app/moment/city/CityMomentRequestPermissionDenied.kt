package app.moment.city

/**
 * Permission request callback; reports the permission as not granted.
 */
internal class CityMomentRequestPermissionDenied(
    private val fragment: CityMomentFragment,
) : () -> Unit {
    /**
     * A revoked permission is handled the same as a denial.
     */
    override fun invoke() = fragment.refreshPermission(false)
}
