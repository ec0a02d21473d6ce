/*
 * Click handler for a question row that shows or hides its answer and turns its arrow. It reads
 * the current visibility, starts a bounds-change transition on the row, flips the visibility, then
 * rotates the arrow.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R
import ui.transition.ChangeBoundsTransition
import ui.transition.TransitionHelper

class QaListConvertClickListener(private val holder: BaseViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        // Toggles the answer text and turns the arrow around
        val expands = holder.itemView.findViewById<TextView>(R.id.itemContent).visibility == View.VISIBLE
        // This call comes before the visibility change so the transition can animate the row's
        // size change.
        TransitionHelper.beginDelayed(holder.itemView as ViewGroup, ChangeBoundsTransition())
        when {
            expands -> {
                holder.itemView.findViewById<TextView>(R.id.itemContent).visibility = View.GONE
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.itemContent).visibility = View.VISIBLE
            }
        }
        // rotationBy is relative, so each click adds 180 degrees and two clicks bring the arrow
        // back.
        holder.itemView.findViewById<ImageView>(R.id.itemArrow).animate().rotationBy(180f).setDuration(200).start()
    }
}
