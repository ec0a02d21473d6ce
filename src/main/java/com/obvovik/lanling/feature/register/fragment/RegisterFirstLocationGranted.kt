/*
 * Sets the fragment to ignore the result first, then reports the city confirmation as true.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterFirstFragment

class RegisterFirstLocationGranted(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.setIgnoreResult()
        fragment.trackCityConfirm(true)
    }
}
