/*
 * On click, sets the speaker dialog's selection to the "familySpeaker" type string.
 */
package com.obvovik.lanling.feature.family.fragment.speaker

import android.view.View

class FamilySpeakerClickHandler(private val dialog: SpeakerBottomDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.selectSpeaker("familySpeaker")
    }
}
