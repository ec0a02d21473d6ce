/*
 * Supplies the guide bubble for the input-text step. createView inflates a fixed layout with no
 * parent, and the other methods return constant placement values: vertical offset 60, gravity 2,
 * radius 32 and horizontal offset 0.
 */
package app.alvorix.guide.provider

import android.view.LayoutInflater
import android.view.View
import widget.anim.guide.GuideItemProvider
import com.weldeto.haitangjiaoyou.R

class ClickInputTextGuideProvider() : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.view_click_input_text_message, null)
        return view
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

    override fun offsetX(): Int {
        return 0
    }


}
