package com.obvovik.lanling.feature.register.fragment

import app.register.basic.RegisterFirstFragment

class RegisterFirstFragmentRequestLocation11(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.setIgnoreResult()
        fragment.trackCityConfirm(true)
    }
}
