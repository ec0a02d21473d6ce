/*
 * Binds each prize pool entry, a LuckDrawPool, to a row with a description, a name, an icon loaded
 * through Glide and, when a colour is given, a rounded coloured background behind the icon.
 */
package app.chat.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.LuckDrawPool
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import com.obvovik.lanling.util.extension.dp

class HeartPrizePoolAdapter : BaseQuickAdapter<Any, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.adapter_heart_prize_pool) {

    /** Shows list in place of the current items. */
    fun setData(list: List<Any>) = setList(list)

    override fun convert(helper: BaseViewHolder, data: Any) {
        // Every item must be a LuckDrawPool; any other type makes this cast throw
        // ClassCastException.
        val item = data as LuckDrawPool
        val view = helper.itemView
        
        val tvPriceDes = view.findViewById<TextView>(R.id.tvPriceDes)
        // The description view's visibility depends on whether desc is empty, and the text is
        // still assigned below in both cases.
        CommonUtils.postGoneOrVisible(tvPriceDes, item.desc.isEmpty())
        view.findViewById<TextView>(R.id.tvPriceDes).text = item.desc
        view.findViewById<TextView>(R.id.tvPrize).text = item.name
        // Glide is bound to the application context, so this load follows the application's
        // lifecycle rather than the activity's.
        com.bumptech.glide.Glide.with(ActivityHolder.getInstance().application).load(item.icon).into(view.findViewById<ImageView>(R.id.imgPrize))
        
        // An empty bgcolor skips this block. A non-empty value such as "#FF8800" goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse the string.
        if (item.bgcolor.isNotEmpty()) {
            val gradientDrawable = android.graphics.drawable.GradientDrawable()
            gradientDrawable.setColor(Color.parseColor(item.bgcolor))
            // 8.dp is the corner radius, converted to a Float because setCornerRadius takes one.
            gradientDrawable.setCornerRadius(8.dp.toFloat())
            view.findViewById<ImageView>(R.id.imgPrize).setBackgroundDrawable(gradientDrawable)
        }
    }
}
