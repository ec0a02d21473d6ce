/*
 * Click handler for the dialog's left card: it reads the ValriFenUserItem cached as the tag of the
 * rlLeft view and passes it to greetUser on the same dialog.
 */
package com.obvovik.lanling.feature.label

import android.view.View
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import app.util.CommonUtils
import app.onboarding.choice.UserSchoolgirlChoiceDialog

class UserSchoolgirlChoiceDialogLeftClickHandler(val dlg: UserSchoolgirlChoiceDialog) : (View) -> Unit {
    override fun invoke(p1: View) {
        val leftCard = dlg.rootView?.findViewById<View>(R.id.rlLeft)
        // Class.cast returns null for a null tag, which skips greetUser; a tag of any other type
        // throws ClassCastException.
        ValriFenUserItem::class.java.cast(CommonUtils.getTagCached(leftCard))
            ?.let { (UserSchoolgirlChoiceDialog::greetUser)(dlg, it) }
    }
}
