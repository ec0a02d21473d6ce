package app.videocall.evaluation.model

import m.a.a.k.d.d

class EvaluationItem(val reason: String) : d {
    /**
     * Flipped on each click; showData mirrors it onto the view's selected state.
     */
    var selected = false
    override val viewType: Int
        get() = 0
}
