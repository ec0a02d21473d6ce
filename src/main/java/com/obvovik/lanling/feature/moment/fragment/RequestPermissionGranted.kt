package com.obvovik.lanling.feature.moment.fragment

/**
 * Permission request callback; reports the permission as granted.
 */
internal class RequestPermissionGranted(
    private val fragment: CityMomentFragment,
) : () -> Unit {
    /**
     * Only a grant passes true to refreshPermission.
     */
    override fun invoke() = fragment.refreshPermission(true)
}
