/*
 * Reports the city confirmation as false and never reads the String argument.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterFirstFragment

class RegisterFirstLocationDoNotAskAgain(private val fragment: RegisterFirstFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.trackCityConfirm(false)
    }
}
