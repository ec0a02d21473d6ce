/*
 * Feeds a ViewPager2 with the fragment instances held in list. The page count and the fragment for
 * each position come straight from that list. Each time a page view attaches to the RecyclerView,
 * the fragment at that page's layout position gets its menu made visible.
 */
package app.dialog.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.util.ext.createLazy
class MyFragmentAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    /**
     * Created on first access. Callers fill it before the pager needs items.
     */
    val list: MutableList<Fragment> by createLazy { mutableListOf<Fragment>() }

    /** FragmentStateAdapter's own onViewAttachedToWindow is final; this runs right after it. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The listener casts every attached child to FragmentViewHolder.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                onHolderAttachedToWindow(recyclerView.getChildViewHolder(view) as FragmentViewHolder)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun onHolderAttachedToWindow(holder: FragmentViewHolder) {
        // Uses layoutPosition as an index into list, so list order must match adapter positions.
        list[holder.layoutPosition].setMenuVisibility(true)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than a new one, so each position maps to exactly one
        // fragment.
        return list[position]
    }
}
