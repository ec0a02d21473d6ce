/*
 * A no-argument callback that tells the registration fragment the user did not confirm the city.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterSecondFragment

class RegisterSecondLocationDenied(private val fragment: RegisterSecondFragment) : () -> Unit {

    override fun invoke() {
        RegisterSecondFragment.reportCityConfirm(fragment, false)
    }

}
