/*
 * Supplies the guide bubble for the quick-reply step from a parentless inflated layout. Its
 * constant placement values (60, 2, 32, 0) are the same as the input-text provider's.
 */
package app.alvorix.guide.provider

import android.view.LayoutInflater
import android.view.View
import widget.anim.guide.GuideItemProvider
import com.weldeto.haitangjiaoyou.R

class ClickQuickReplyGuideProvider : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_click_quick_reply_message, null)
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
