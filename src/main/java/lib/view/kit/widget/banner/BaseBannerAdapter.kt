package lib.view.kit.widget.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A pager adapter whose pages are plain views that subclasses inflate in [instantiateItem]. */
abstract class BaseBannerAdapter : PagerAdapter() {

    abstract fun instantiateItem(layoutInflater: LayoutInflater?, position: Int): View?

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = instantiateItem(LayoutInflater.from(container.context), position) ?: View(container.context)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
