/*
 * Serves a fixed list of fragments to a pager along with their titles, and lets the pager's host
 * report a newly selected page so that page's fragment can react.
 */
package app.dialog.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.dialog.BaseFragment

/**
 * Pages of fragments with their tab titles; a page that becomes the selected one is told so.
 */
class BoardPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>, private val titles: List<CharSequence>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A titles list shorter than the fragment list gives a null title rather than an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    /**
     * Out-of-range positions and fragments other than BaseFragment are skipped; selectPage,
     * onPageChanged and setSelectedIndex all route here.
     */
    fun onPageSelected(position: Int) {
        (fragments.getOrNull(position) as? BaseFragment)?.onConfirmSelection()
    }

    fun selectPage(position: Int) = onPageSelected(position)

    fun onPageChanged(position: Int) = onPageSelected(position)

    fun setSelectedIndex(position: Int) = onPageSelected(position)
}
