/*
 * Supplies a guide overlay item that inflates the intimacy relation layout with no parent and
 * reports fixed placement values to its GuideItemProvider caller: x offset -160, y offset 0,
 * gravity 4 and radius 16.
 */
package app.chat.intimacy

import android.view.LayoutInflater
import android.view.View
import widget.anim.guide.GuideItemProvider
import com.weldeto.haitangjiaoyou.R

class IntimacyDownItem : GuideItemProvider {

    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_intimacy_relation_down, null)
    }

    override fun offsetX(): Int {
        return -160
    }

    override fun offsetY(): Int {
        return 0
    }

    override fun gravity(): Int {
        return 4
    }

    override fun radius(): Int {
        return 16
    }

}
