/*
 * Drives one banner pager. Init keeps shown items that fit the user's sex. bindBanners then drops
 * items the user lacks permission for, hides the root when none remain or when its key is in a
 * stored hide list, sets up the dot indicator, fills the adapter and starts auto scrolling.
 * currentPage is shared by the auto-scroll timer and BannerPageListener. release() cancels the
 * timer and drops the views and context.
 */
package app.banner.ui

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.banner.model.CommonActivityItem
import app.storage.MmkvStore
import app.user.UserSession
import app.util.CommonUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import display.DisplayUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.concurrent.TimeUnit

class BannerController(val key:String, var context: Context?, var rootView: View?, val list:List<CommonActivityItem>, val from:String="", var extra:String?, val id:String="")
{
    var viewPager :ViewPager?= rootView?.findViewById(R.id.viewpager)
    var indicator:MagicIndicator?=rootView?.findViewById(R.id.magic_indicator)
    var visibleItems = mutableListOf<CommonActivityItem>()
    val adapter:BannerAdapter
    /**
     * Grows by one on each auto-scroll tick and is reset to the selected page by
     * BannerPageListener. Only its value modulo the item count is used as a page.
     */
    var currentPage=0
    init {
        // Keep shown items whose sex limit, if any, matches the current user
        list.forEach {
            if(it.isShow && (!it.hasSexLimit() || it.sex==(UserSession.CurrentUserHolder.current.sex))){
                visibleItems.add(it)
            }
        }
        adapter= BannerAdapter(this)
    }
    var autoScrollDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * visibleItems is cleared before the adapter is notified, but adapter.items keeps its entries.
     * The pager's adapter is then removed, and every view and the context are set to null.
     */
    fun release(){
        CommonUtils.disposeAll(autoScrollDisposable)
        indicator?.removeAllViews()
        visibleItems.clear()
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.adapter=null

        rootView=null
        indicator=null
        viewPager=null
        context=null

        autoScrollDisposable =null
    }

    fun bindBanners() {

        // These checks use the list after filterPermitted has removed items the user may not see.
        filterPermitted(visibleItems)
        if (visibleItems.size<=0) {
            rootView?.setVisibility(View.GONE)
        } else {
            // The stored hide list is a JSON array of keys; with nothing stored, the parse gives
            // null and the root is left as is. Neither branch here makes the root visible.
            val key:List<String>?=JSON.parseObject(MmkvStore.MmkvFactory.getDefaultKv().getString("key_hide_banner_list", null),object:TypeReference<List<String>>(){})
            if(key!=null && key.contains(this.key) ){
                rootView?.setVisibility(View.GONE)
            }
        }

        // Exactly one item hides the dots. Zero falls to the else branch with no circles, but the
        // root is already hidden in that case.
        if(visibleItems.size==1){
            indicator?.setVisibility(View.GONE)
        }else{
            indicator?.setVisibility(View.VISIBLE)
            val guideNavigator= ScaleCircleNavigator(context)
            guideNavigator.setCircleCount(visibleItems.size)
            guideNavigator.setNormalCircleColor(Color.parseColor("#33ffffff"))
            guideNavigator.setSelectedCircleColor(Color.parseColor("#ccffffff"))

            guideNavigator.setMaxRadius(DisplayUtil.dpToPx(4f));
            guideNavigator.setCircleSpacing(DisplayUtil.dpToPx(4f));
            indicator?.setNavigator(guideNavigator)
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager)

        }

        viewPager?.setAdapter(adapter)
        adapter.items.clear()
        adapter.items.addAll(visibleItems)
        adapter.notifyDataSetChanged()
        viewPager?.setCurrentItem(0)
       viewPager?.addOnPageChangeListener(BannerPageListener(this))


        // Touching pauses auto scrolling; lifting the finger restarts it
        viewPager?.setOnTouchListener(ChatTouchListener(this))

        // Cancelling first keeps a repeated bindBanners from running two timers at once, though
        // each call still adds another page change listener.
        CommonUtils.disposeAll(autoScrollDisposable)
        if(visibleItems.isNotEmpty()) startAutoScroll()

    }

    fun startAutoScroll(){
        autoScrollDisposable = io.reactivex.Observable
            .interval(2L, 2L, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Long> {
                // The first tick comes after two seconds, then one tick every two seconds; with 3
                // items and currentPage 0, the pages shown are 1, 2, 0, and so on.
                viewPager?.setCurrentItem(++currentPage % visibleItems.size)
            })
    }

    /**
     * Builds a new list rather than editing the argument, then makes it visibleItems, so the list
     * passed in (the old visibleItems) stays unchanged.
     */
    fun filterPermitted(items: List<CommonActivityItem>){
        val arrayList = ArrayList<CommonActivityItem>()
        items.forEach {
            val permission = UserExtra.getInstance().permission
            val intersect = CommonUtils.checkPermission(it.permissions,permission)
            if(intersect){
                arrayList.add(it)
            }
        }
        visibleItems= arrayList
    }

    companion object {
        /**
         * A touch on the banner pauses auto scrolling; lifting the finger restarts it (ChatTouchListener, which
         * returns false and so leaves swiping to the ViewPager).
         */
        @JvmStatic
        fun onBannerTouch(owner: BannerController, view: View?, event: MotionEvent?) {
            // Any non-null event cancels the timer, and only up or cancel restarts it, so downs
            // and moves keep it stopped. A null event changes nothing.
            if (event == null) return
            CommonUtils.disposeAll(owner.autoScrollDisposable)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) owner.startAutoScroll()
        }
    }
}
