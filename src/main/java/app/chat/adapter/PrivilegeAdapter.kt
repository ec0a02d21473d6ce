/*
 * Binds each PrivilegeBean to a row with an icon, a title and a description that is hidden when
 * empty.
 */
package app.chat.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import app.util.CommonUtils

class PrivilegeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.item_intimacy_privilege) {

    /** Shows list in place of the current items. */
    fun setData(list: List<Any>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as PrivilegeBean
        val itemView = holder.itemView
        // Glide.with(itemView) ties this image request to the lifecycle of the view's host.
        com.bumptech.glide.Glide.with(itemView).load(bean.icon).into(itemView.findViewById<ImageView>(R.id.iv_icon))
        itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
        val descView = itemView.findViewById<TextView>(R.id.tv_desc)
        // A non-empty desc shows the view and an empty one hides it. The text is still set on the
        // next line either way.
        CommonUtils.setViewGoneOrVisible(descView, bean.desc.isNotEmpty())
        itemView.findViewById<TextView>(R.id.tv_desc).text = bean.desc
    }
}
