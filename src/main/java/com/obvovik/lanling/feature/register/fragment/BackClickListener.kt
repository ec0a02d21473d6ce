/*
 * On a tap, posts a new RegisterSecondBackButtonClickEvent; the listener does nothing else itself.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import com.obvovik.lanling.event.register.RegisterSecondBackButtonClickEvent

class BackClickListener : (View) -> Unit {

    override fun invoke(it: View) {
        RegisterSecondBackButtonClickEvent().post()
    }

}
