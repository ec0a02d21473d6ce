/*
 * On tap, builds the main screen intent at index 3 with sub_index 2 through Router and starts it
 * from the income activity.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import app.goddess.apply.GoddessIncomeActivity as GoddessInComeActivity
import com.obvovik.lanling.router.Router
import kotlin.jvm.functions.Function1

internal class IncomeClickListener(private val activity: GoddessInComeActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        Router.instance.createMainIntent(activity, 3).apply {
            putExtra("sub_index", 2)
        }.run {
            activity.startActivity(this)
        }
    }
}
