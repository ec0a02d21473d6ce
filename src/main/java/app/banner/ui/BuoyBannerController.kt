/*
 * Rotates the home-screen buoy icons in a ViewPager. show() fills the adapter from the given list
 * and, when there is more than one buoy, starts a main-thread timer that moves to page tick modulo
 * count every 2 seconds. The timer lives in the companion object, so all instances share one
 * Disposable, and startAutoScroll disposes whatever it holds before starting a new one. A tap
 * opens one of two new-user dialogs chosen by popUpsKey, or else opens popUpsKey as a link.
 */
package app.banner.ui

import android.content.Context
import android.view.ViewGroup
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.main.HomeBuoyItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.newuser.dialog.NewUserTaskDialog
import app.newuser.dialog.NewUserWithdrawalTaskDialog
import app.ui.debounce.DebouncedClickListener
import app.router.LinkRouter
import app.util.CommonUtils
import widget.pager.BasePagerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.concurrent.TimeUnit

// 首页浮标轮播
class BuoyBannerController(
    private val context: Context?,
    val view: View?,
    mActivityList: List<HomeBuoyItem>
) {

    private val buoys = mActivityList
    private val adapter2 = BuoyAdapter(this)
    /**
     * Gives the property getter its own JVM name so that it does not clash with the explicit
     * getViewPager() function.
     */
    @get:JvmName("viewPagerValue")
    var viewPager = view?.findViewById<ViewPager>(LanlingR.id.viewpager)

    // What an owner's teardown clears.
    var rootView: View? = view
    var container: ViewGroup? = view as? ViewGroup
    var owner: Context? = context
    val items get() = adapter2.items
    private val magicIndicator = view?.findViewById<MagicIndicator>(LanlingR.id.magic_indicator)

    fun getBuoys() = buoys

    fun getContext() = context

    fun getViewPager() = viewPager

    fun getMagicIndicator() = magicIndicator

    fun getAdapter() = adapter2

    /** One rotation step: tick n shows page n modulo the number of buoys. */
    fun onTick(tick: Long) {
        // The page follows the tick count, not the current page. With 3 buoys, ticks 0, 1, 2 and 3
        // give pages 0, 1, 2 and 0, so a swipe does not change where the next tick lands.
        viewPager?.currentItem = tick.toInt() % buoys.size
    }

    fun show() {
        // The timer starts before the adapter is set, but its first tick comes 2 s later, after
        // the items below are in place.
        if (buoys.size > 1){
            startAutoScroll()
        }

        viewPager?.adapter = adapter2

        adapter2.items.clear()
        adapter2.items.addAll(buoys)
        adapter2.notifyDataSetChanged()
    }

    private fun startAutoScroll() {
        CommonUtils.disposeAll(timer)
        // Ticks count from 0, so the first step after 2 s shows page 0 and each later step the
        // next page, wrapping at buoys.size.
        timer = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                viewPager?.currentItem = aLong.toInt() % buoys.size
            }
    }

    class BuoyAdapter(private val controller: BuoyBannerController) : BasePagerAdapter() {

        val items = mutableListOf<HomeBuoyItem>()

        fun refresh() = notifyDataSetChanged()

        override fun getCount(): Int {
            return items.size
        }

        override fun createView(inflater: LayoutInflater?, position: Int): View? {
            val view = inflater?.inflate(R.layout.item_main_new_user_icon, null)
            val imageView: SimpleDraweeView? = view?.findViewById(R.id.imageview)
            val item = items[position]
            // Each buoy is an icon bound at 100 by 100 from activityIcon.
            AvatarBinder.bind(imageView, ImageRequestConfig.Builder().setUrl(item.activityIcon).width(100).height(100).build())
            val bannerClickListener = BuoyClickListener(item, controller)
            imageView?.setOnClickListener(bannerClickListener)
            return view
        }

        private class BuoyClickListener(
                private val item: HomeBuoyItem,
                private val controller: BuoyBannerController
        ) : DebouncedClickListener() {

            /**
             * Two popUpsKey values open dialogs. Any other value is opened through LinkRouter with
             * the controller's context, and nothing happens when that context is null.
             */
            override fun onSingleClick(v: View) {
                when {
                    item.popUpsKey == "new_girl_mission" -> NewUserTaskDialog.show()
                    item.popUpsKey == "withdrawal_progress" -> NewUserWithdrawalTaskDialog.show()
                    else -> controller.context?.let { c ->
                        LinkRouter.open(c, item.popUpsKey)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance, so one controller's startAutoScroll disposes another
         * controller's running timer.
         */
        var timer: Disposable? = null

        val sharedDisposable: Disposable? get() = timer
    }
}
