/*
 * Swaps the board screen's background image whenever the ViewPager settles on a page. The drawable
 * is chosen by the runtime type of the fragment at that index in the activity's fragment list.
 * Only page selection matters here, so the scroll callbacks stay empty.
 */
package app.board

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.board.goddess.GoddessBoardWrapperFragment
import app.vellatro.ui.VellaTroWrapperFragment
import board.rich.RichBoardWrapperFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.board.BoardActivity

class BoardPageChangeListener(private val activity: BoardActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        val image = activity.findViewById<ImageView>(id.background)
        // This default covers any fragment type not matched below, so an unrecognised page still
        // gets the love background instead of keeping the previous image.
        var drawableId: Int = R.drawable.love_board_background
        // The position is used directly as an index, so activity.fragments must list pages in the
        // pager's order.
        val fragment = activity.fragments[position]
        if (fragment is VellaTroWrapperFragment) {
            drawableId = R.drawable.love_board_background
        } else if (fragment is GoddessBoardWrapperFragment) {
            drawableId = R.drawable.goddess_board_background
        } else if (fragment is RichBoardWrapperFragment) {
            drawableId = R.drawable.rich_board_background
        }
        image.setImageResource(drawableId)
    }
}
