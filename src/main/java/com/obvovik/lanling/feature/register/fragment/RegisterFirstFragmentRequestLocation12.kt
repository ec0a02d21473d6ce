package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterFirstFragment

class RegisterFirstFragmentRequestLocation12(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.trackCityConfirm(false)
    }
}
