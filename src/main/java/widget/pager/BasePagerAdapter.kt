package widget.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter whose pages are plain views: subclasses build each page in createView (or
 * getView). A data change rebuilds every page.
 */
abstract class BasePagerAdapter : PagerAdapter() {

    open fun createView(inflater: LayoutInflater?, position: Int): View? = getView(inflater, position)

    open fun getView(layoutInflater: LayoutInflater?, position: Int): View? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createView(LayoutInflater.from(container.context), position) ?: View(container.context)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
