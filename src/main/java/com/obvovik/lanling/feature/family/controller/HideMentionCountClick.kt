/*
 * Click handler that hides the mention-count bar.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.LinearLayout
import com.obvovik.lanling.R

internal class HideMentionCountClick(
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        // GONE also frees the layout space, unlike INVISIBLE.
        controller.activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility =
            View.GONE
    }
}
