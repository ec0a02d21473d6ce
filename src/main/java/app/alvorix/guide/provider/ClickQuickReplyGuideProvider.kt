package app.alvorix.guide.provider

import android.view.LayoutInflater
import android.view.View
import app.widget.anim.GuideItemProvider
import com.weldeto.haitangjiaoyou.R

/**
 * Guide item for the quick-reply hint. It returns the same fixed values as
 * ClickInputTextGuideProvider.
 */
class ClickQuickReplyGuideProvider : GuideItemProvider {
    override fun inflateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_click_quick_reply_message, null)
    }

    override fun getHeight(): Int {
        return 60
    }

    override fun getDirection(): Int {
        return 2
    }

    override fun getPadding(): Int {
        return 32
    }

    override fun getStartOffset(): Int {
        return 0
    }
}
