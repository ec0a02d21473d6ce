package app.chat.intimacy

import android.view.LayoutInflater
import android.view.View
import app.widget.guide.GuideItemProvider
import com.weldeto.haitangjiaoyou.R

/**
 * Fixed placement values for this guide item: the view is shifted 160 left, with no vertical
 * shift.
 */
class IntimacyDownItem : GuideItemProvider {

    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_intimacy_relation_down, null)
    }

    override fun getOffsetX(): Int {
        return -160
    }

    override fun getOffsetY(): Int {
        return 0
    }

    override fun getWeight(): Int {
        return 4
    }

    override fun getPadding(): Int {
        return 16
    }

}
