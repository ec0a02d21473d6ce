/*
 * Renders each item, which must be a String holding HTML, as styled text in the row's tvPrivilege
 * view.
 */
package app.chat.adapter

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R

class MaskAdapter : BaseQuickAdapter<Any, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.mask_item) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val content = item as String
        val textView = holder.itemView.findViewById<TextView>(R.id.tvPrivilege)
        // API 24 and later use the overload that takes flags, with 0 as the legacy mode. Older
        // devices fall back to the one-argument form.
        val formattedContent: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, 0, null, null)
        } else {
            Html.fromHtml(content)
        }
        textView.text = formattedContent
    }
}
