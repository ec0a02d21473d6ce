/*
 * Reports the city confirmation as false and does nothing else.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterFirstFragment

class RegisterFirstLocationDenied(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.trackCityConfirm(false)
    }
}
