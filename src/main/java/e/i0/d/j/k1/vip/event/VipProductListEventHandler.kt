/*
 * Builds the VIP product screen from a VipProductListEvent and reacts to product clicks. For an
 * event matching the activity's lock, it maps each product to a page item and a tab title, then
 * links a tab indicator to the view pager. It installs the pager adapter and moves to the event's
 * page. A click opens VipBuyActivity with the clicked products and this screen's "from" extra.
 */
package e.i0.d.j.k1.vip.event

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterCompact
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.vip.VipProductItemClickEvent
import com.obvovik.lanling.event.vip.VipProductListEvent
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity
import com.obvovik.pay.event.PayEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper

class VipProductListEventHandler(private val activity: VipProductListActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipProductListEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        activity.event = event
        // Pages and tab titles come from the same list in the same order, so tab i names page i.
        val dataList = CommonUtils.mapList(
            event.vipProducts,
            VipProductListActivity::newInstance
        )
        val tabs = CommonUtils.mapList(
            event.vipProducts,
            VipProductListActivity::getVipName
        )
        val magicIndicator = activity.findViewById<MagicIndicator>(R.id.tab_layout)
        val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Without the indicator view the tabs are skipped, but the pager is still filled.
        if (magicIndicator != null) {
            val commonNavigator = CommonNavigator(magicIndicator.context)
            commonNavigator.setAdjustMode(true)
            val tabAdapter = ScaleTabAdapterCompact(tabs, viewPager)
            commonNavigator.setAdapter(tabAdapter)
            magicIndicator.setNavigator(commonNavigator)
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }

        val adapter = BoardPagerAdapter(activity.supportFragmentManager, dataList, tabs)
        // The limit equals the page count, so with 3 products up to 3 pages stay alive offscreen.
        activity.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = dataList.size
        activity.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = event.pageIndex
        // Called after currentItem is set, so the pager already shows the event's page.
        activity.selectTypeTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipProductItemClickEvent) {
        val from = activity.intent.getStringExtra("from")
        val intent = Intent(activity, VipBuyActivity::class.java)
        intent.putExtra("key_vip_product_list", event.productItems)
        intent.putExtra("from", from)
        activity.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
    }
}
