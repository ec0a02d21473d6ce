/*
 * Shows a full-screen dialog of family leaderboards, with a rules panel that can be opened over
 * them. On view creation it wires the close and rule buttons, binds a FamilyRuleEventHandler to
 * itself and requests the family rule. When the reply arrives, that handler fills the rule text
 * and calls setupBoards with the returned family rank, which builds the outer pager of
 * FamilyBoardTabFragment pages. The family id is read from the "family_id" argument both for the
 * request and in setupBoards.
 */
package family.board.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.dialog.list.BoardPagerAdapter
import app.moment.photo.CollectionUtils
import app.ui.tab.ScaleTabAdapterCompact
import app.util.CommonUtils
import com.obvovik.lanling.event.family.FamilyRuleEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyBoardDialogFragment : PriorityDialogFragment() {

    /**
     * A fresh object for each dialog instance, passed to the rule request as its tag.
     */
    private val requestTag: Any = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.family_board_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.close)) { dismissSafely() }
        requireView().findViewById<View>(R.id.view_close).setOnClickListener { onCloseClick(it) }
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.rule_button)) {
            // Showing both the rule title layout and the rule content layout opens the rules panel
            // over the boards; the back button hides the same pair.
            requireView().findViewById<FrameLayout>(R.id.family_board_rule_title_layout).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout).visibility = View.VISIBLE
        }
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.family_board_rule_nav_back_button)) {
            requireView().findViewById<FrameLayout>(R.id.family_board_rule_title_layout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.family_board_rule_nav_back_button).setOnClickListener { onRuleBackClick(it) }

        // The handler is bound before the request is enqueued, so it is in place when the
        // FamilyRuleEvent reply is posted; the board tabs are built only from that reply.
        AppEventBus.bindContainerAndHandler(this, FamilyRuleEventHandler(this))
        requestFamilyRule()
    }

    fun onCloseClick(view: View?) {
        dismissSafely()
    }

    private fun requestFamilyRule() {
        // A missing argument or bundle yields an empty id, which is still sent as the familyId
        // query value.
        val familyId = arguments?.getString("family_id") ?: ""
        val request = JsonEventRequest(requestTag, FamilyRuleEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("familyId", familyId)
        requestData.setRequestUrl(ApiUrls.URL_FAMILY_RULE)
        request.enqueue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Runs once the rule reply arrives; each call creates a new adapter and a new indicator
     * navigator for the pager.
     */
    fun setupBoards(familyRank: Int) {
        val familyId = arguments?.getString("family_id") ?: ""

        val fragments = mutableListOf<Fragment>()
        fragments.add(FamilyBoardTabFragment(familyId, "girl"))
        fragments.add(FamilyBoardTabFragment(familyId, "rich"))

        val tabs = CollectionUtils.asList(CommonUtils.getStringRes(AppR.string.family_girl_board), CommonUtils.getStringRes(AppR.string.family_boy_board))
        // A rank of 3 or more puts the love board first in both lists, so pages and titles keep
        // the same indices: rank 3 gives love, girl, rich with three titles, while rank 2 gives
        // girl and rich only.
        if (familyRank >= 3) {
            fragments.add(0, FamilyBoardTabFragment(familyId, "love"))
            tabs.add(0, CommonUtils.getStringRes(AppR.string.family_love_board))
        }

        val adapter = BoardPagerAdapter(childFragmentManager, fragments, tabs.toMutableList<CharSequence>())
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        val currentItem = 0
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = currentItem
        // The page limit equals the page count, so every board page is kept alive once it has been
        // created.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        val indicator: MagicIndicator? = requireView().findViewById(R.id.magic_indicator)
        val pager: ViewPager? = requireView().findViewById(R.id.view_pager)
        // If the layout has no indicator, the pager still works but shows no tab titles.
        if (indicator != null) {
            val navigator = CommonNavigator(indicator.context)
            // Adjust mode is off here, unlike the inner daily and weekly tabs.
            navigator.setAdjustMode(false)
            navigator.setAdapter(ScaleTabAdapterCompact(tabs, pager))
            indicator.setNavigator(navigator)
            ViewPagerHelper.bind(indicator, pager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the no-title full-screen
        // dim style takes effect.
        setStyle(STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    fun onRuleBackClick(view: View) {
        requireView().findViewById<FrameLayout>(R.id.family_board_rule_title_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout).visibility = View.GONE
    }
}
