/*
 * On click, posts a LeaveFamilyClickEvent carrying the family id from the settings fragment's
 * arguments; it does nothing if the id is absent.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.view.View
import com.obvovik.lanling.event.family.action.LeaveFamilyClickEvent

class LeaveFamilyClickHandler(private val fragment: BaseFamilySettingFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val familyId = fragment.arguments?.getString("key_family_id") ?: return
        LeaveFamilyClickEvent(familyId).post()
    }
}
