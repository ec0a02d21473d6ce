/*
 * A no-argument callback that makes the registration fragment request the city location and then
 * report the city as confirmed.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterSecondFragment

class RegisterSecondLocationGranted(private val fragment: RegisterSecondFragment) : () -> Unit {

    override fun invoke() {
        RegisterSecondFragment.requestCityLocation(fragment)
        RegisterSecondFragment.reportCityConfirm(fragment, true)
    }

}
