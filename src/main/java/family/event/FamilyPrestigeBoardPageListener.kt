/*
 * Swaps the prestige board screen's header background to match the selected page. On each
 * selection it takes the fragment at that index in pageList and picks the daily, weekly or total
 * drawable from its board type. The scroll callbacks are left empty.
 */
package family.event

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.base.dialog.BaseFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity
import family.data.PrestigeBoardType
import family.prestige.ui.PrestigeBoardFragment

class FamilyPrestigeBoardPageListener(private val pageList: List<BaseFragment>, private val activity: FamilyPrestigeBoardActivity) : ViewPager.OnPageChangeListener{
	override fun onPageScrollStateChanged(state: Int) {}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

	override fun onPageSelected(position: Int) {
		// pageList must line up with the pager's indices. A page that is not a
		// PrestigeBoardFragment, or one whose type matches none of the three, leaves the header
		// unchanged.
		val fragment = pageList[position] as? PrestigeBoardFragment ?: return
		val type = fragment.getBoardType()
		when (type) {
			PrestigeBoardType.Daily.instance -> activity.findViewById<ImageView>(id.header_background).setImageResource(R.drawable.family_prestige_daily_board_background)
			PrestigeBoardType.Week.instance -> activity.findViewById<ImageView>(id.header_background).setImageResource(R.drawable.family_prestige_week_board_background)
			PrestigeBoardType.Sum.instance -> activity.findViewById<ImageView>(id.header_background).setImageResource(R.drawable.family_prestige_sum_board_background)
		}
	}

}
