/*
 * Click handler that closes the held fragment when invoked as a view listener; the clicked view is
 * ignored.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.GuardDetailOtherNobodyFragment

/**
 * 作用：<非本人> 关闭按钮
 */
class GuardDetailOtherCloseClick(private val fragment: GuardDetailOtherNobodyFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.close()
    }
}
