/*
 * When tapped on the goddess application screen, this listener opens human verification with the
 * source apply_to_be_goddess.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import app.goddess.apply.GoddessApplyActivity
import com.obvovik.lanling.router.Router
import kotlin.jvm.functions.Function1

internal class ApplyGoddessClickListener(private val activity: GoddessApplyActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        Router.instance.openVerifyHumanWrapper(activity, source = "apply_to_be_goddess")
    }
}
