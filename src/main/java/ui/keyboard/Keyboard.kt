package ui.keyboard

import android.view.View
import cn.dreamtobe.kpswitch.util.KeyboardUtil

/**
 * Soft-keyboard helpers for a view that may be missing; a null view does nothing.
 */
fun View?.hideKeyboard() {
    this?.let { KeyboardUtil.hideKeyboard(it) }
}

fun View?.showKeyboard() {
    this?.let { KeyboardUtil.showKeyboard(it) }
}
