/*
 * One selectable evaluation reason in a list, always of view type 0.
 */
package app.videocall.evaluation.model

import app.list.ViewTypeItem

class EvaluationItem(val reason: String) : ViewTypeItem {
    var selected = false
    override fun getViewType(): Int = 0
}
