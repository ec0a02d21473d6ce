/*
 * Click handler that reads the guardee user and source from the fragment's arguments and opens the
 * gift bottom sheet in the fragment's child manager.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.GuardDetailOtherNobodyFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

/**
 * 作用：<非本人>送礼物
 */
class GuardDetailOtherSendGiftClick(private val fragment: GuardDetailOtherNobodyFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        // Missing arguments or a value that is not a User ends the click without showing anything.
        val user = fragment.arguments?.getSerializable("key_guardee") as? User ?: return
        // A missing source falls back to an empty string.
        val from = fragment.arguments?.getString("from") ?: ""
        ChatGiftBottomSheetDialog.show(fragment.childFragmentManager, user, from)
    }
}
