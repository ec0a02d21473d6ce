/*
 * A ClickableSpan that sends taps to the given SyngeneticFateViewHolder's clickListener and draws
 * its text in the link colour without an underline.
 */
package app.chat.item

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.getColorRes

class ClickableLinkSpan(private val holder: SyngeneticFateViewHolder) : ClickableSpan() {

    override fun onClick(p0: View) {
        holder.clickListener.onClick(p0)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.run {
            color = getColorRes(R.color.common_link)
            isUnderlineText = false
        }
    }
}
