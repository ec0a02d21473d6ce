/*
 * On each click, starts the countdown for the fragment given at construction; the clicked view is
 * ignored.
 */
package com.obvovik.lanling.feature.login.fragment

import android.view.View
import app.login.code.LoginCodeFragment

class LoginCodeCountdownClickListener(private val fragment: LoginCodeFragment) : (View) -> Unit {
  override fun invoke(view: View) {
    LoginCodeFragment.startCountdown(fragment)
  }
}
