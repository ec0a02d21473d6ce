/*
 * Posts a new LoginCodeClickBackEvent on every click of any view it handles.
 */
package com.obvovik.lanling.feature.login.fragment

import android.view.View
import com.obvovik.lanling.event.login.LoginCodeClickBackEvent

object LoginCodeBackClickListener : (View) -> Unit {
  override fun invoke(view: View) {
    LoginCodeClickBackEvent().post()
  }
}
