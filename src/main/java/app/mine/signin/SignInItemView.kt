/*
 * View holder for one sign-in day row. createView inflates the row and caches its child views in
 * the lateinit fields, so it must run before showData. showData fills in the prompt, title,
 * description and a 24 by 24 icon from a CheckInfoBarItem, and picks text colours by whether the
 * day is complete.
 */
package app.mine.signin

import app.list.ViewHolderBase

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.mine.CheckInfoBarItem

class SignInItemView : ViewHolderBase() {
    lateinit var llBg: LinearLayout
    lateinit var tvDay: TextView
    lateinit var tvDesc: TextView
    lateinit var tvTop: TextView
    lateinit var icon: SimpleDraweeView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_sign_in_mine, parent, false)
        tvTop = view.findViewById(R.id.tvTop)
        tvDay = view.findViewById(R.id.tvDay)
        llBg = view.findViewById(R.id.llBg)
        tvDesc = view.findViewById(R.id.tvDesc)
        icon = view.findViewById(R.id.icon)
        return view
    }

    override fun showData(position: Int, item: Any?) {
        // The cast throws if the adapter passes anything other than a CheckInfoBarItem, including
        // null.
        val data = item as CheckInfoBarItem
        if (TextUtils.isEmpty(data.promptDesc)) {
            // INVISIBLE rather than GONE keeps the prompt's space, so the row keeps its layout
            // whether or not a prompt is set.
            tvTop.visibility = View.INVISIBLE
        } else {
            tvTop.visibility = View.VISIBLE
            tvTop.text = data.promptDesc
        }
        // Both states use the same background drawable; only the text colour differs.
        if (data.isComplete) {
            llBg.setBackgroundResource(R.drawable.shape_mine_sign_in_complete_item)
            tvDay.setTextColor(Color.parseColor("#8A36FF"))
            tvDesc.setTextColor(Color.parseColor("#8A36FF"))
        } else {
            llBg.setBackgroundResource(R.drawable.shape_mine_sign_in_complete_item)
            tvDay.setTextColor(Color.parseColor("#A400FF"))
            tvDesc.setTextColor(Color.parseColor("#A400FF"))
        }
        tvDay.text = data.title
        tvDesc.text = data.desc
        val imageBuilder = ImageRequestConfig.Builder()
        imageBuilder.url(data.icon)
        imageBuilder.width(24)
        imageBuilder.height(24)
        AvatarBinder.instance.bind(icon, imageBuilder.build())
    }
}
