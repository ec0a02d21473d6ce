/*
 * Ignores the string it receives and calls RegisterSecondFragment.reportCityConfirm for its
 * fragment with false.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterSecondFragment

class LocationHoldAction(private val fragment: RegisterSecondFragment) : (String) -> Unit {

    override fun invoke(it: String) {
        RegisterSecondFragment.reportCityConfirm(fragment, false)
    }

}
