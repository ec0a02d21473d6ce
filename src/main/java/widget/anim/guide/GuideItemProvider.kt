package widget.anim.guide

import android.view.LayoutInflater
import android.view.View

/**
 * One view shown beside a guide's target: [gravity] names the side (1 left, 2 above, 3 right,
 * 4 below, else over the target), [radius] the alignment along that side (16 centre, 32 start,
 * 48 end), and [offsetX]/[offsetY] shift it, in dp.
 */
interface GuideItemProvider {
    fun createView(inflater: LayoutInflater): View

    fun offsetX(): Int

    fun offsetY(): Int

    fun gravity(): Int

    fun radius(): Int
}
