package app.dialog.list.span

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The images of an html text shown in [tv]. A source that names a drawable resource is drawn at
 * once; any other source is loaded as a url, and the text view is redrawn once the image has come.
 */
class TextViewImageGetter(private val tv: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        if (source.isNullOrEmpty()) return holder
        val resources = tv.context.resources
        val resId = resources.getIdentifier(source, "drawable", tv.context.packageName)
        if (resId != 0) {
            val drawable = resources.getDrawable(resId, tv.context.theme)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            return drawable
        }
        Glide.with(tv.context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                holder.addLevel(1, 1, resource)
                holder.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
                holder.level = 1
                // Setting the same text again lays it out with the image's size.
                tv.text = tv.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return holder
    }
}
