/*
 * Guide bubble whose image depends on the level passed at construction. createView inflates the
 * shared task layout and picks one of eight drawables by level. The fixed offset of (0, 60),
 * gravity 2 and radius 32 then place the bubble. Levels outside the listed values keep whatever
 * image the layout itself defines.
 */
package app.conversation.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class GoddessTaskGuideConfig(val level: Int) : GuideItemProvider {

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.view_goddess_task_guide, null)
        val ivTask = view.findViewById<ImageView>(R.id.ivTask)
        // Example: level 22 shows the two2 drawable and level 52 the five2 one. Level 7 falls into
        // the empty else branch and sets no image.
        when (level) {
            1 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_one)
            2 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_two)
            22 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_two2)
            3 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_three)
            4 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_four)
            5 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_five)
            52 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_five2)
            6 -> ivTask.setImageResource(R.drawable.ic_goddess_task_guide_six)
            else -> {
            }
        }
        return view
    }

    override fun offsetX(): Int {
        return 0
    }

    override fun offsetY(): Int {
        return 60
    }

    override fun gravity(): Int {
        return 2
    }

    override fun radius(): Int {
        return 32
    }

}
