/*
 * Guide bubble for moments. It inflates the shared goddess task layout, swaps in the moment
 * drawable, and reports an offset of (0, -25), gravity 4 and radius 16.
 */
package app.conversation.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class GoddessMomentGuideConfig : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.view_goddess_task_guide, null)
        // The view is inflated with a null parent, so its root layout params are not applied. The
        // layout must contain ivTask, or the next call fails on a null view.
        val ivTask = view.findViewById<ImageView>(R.id.ivTask)
        ivTask.setImageResource(R.drawable.ic_goddess_moment_guide)
        return view
    }

    override fun offsetX(): Int {
        return 0
    }

    override fun offsetY(): Int {
        return -25
    }

    override fun gravity(): Int {
        return 4
    }

    override fun radius(): Int {
        return 16
    }
}
