/*
 * Drives a ViewPager banner of activity items. The constructor keeps items that are shown and that
 * match the session user's sex. show() then filters by permission, decides whether the banner is
 * visible, sets up the dot indicator, fills the adapter and starts a 2-second auto scroll. The
 * page listener, the touch handler in the companion and startAutoScroll share one timer Disposable
 * and currentIndex, so each restart disposes the old timer first. release() must be the last call,
 * because it nulls the views and context that every other method reads through safe calls.
 */
package app.banner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.request.EventRequestFactory
import app.user.UserSession
import app.storage.MmkvStore
import e.i0.app.init.ActivityHolder
import app.init2.GiftAnimManager
import app.router.LinkRouter
import display.DisplayUtil
import widget.pager.BasePagerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.banner.model.CommonActivityItem
import app.ui.debounce.DebouncedClickListener
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.effect.SpecialEffectHolder

/**
 * 活动 banner 轮播
 */
class BannerController2(
    private val key: String,
    private var context: Context?,
    private var view: View?,
    private val list: List<CommonActivityItem>,
    private val from: String = "",
    private var clickType: String?,
    private val id: String = ""
) {

    /**
     * The adapter keeps a reference back to this controller so that its click listeners can read
     * from, id and context when a click happens.
     */
    private val adapter2 = BannerAdapter(this)
    /**
     * Index of the selected page. onPageSelected writes it, and both updateNumText and the
     * auto-scroll step read it.
     */
    var currentIndex = 0

    private var viewPager = view?.findViewById<ViewPager>(LanlingR.id.viewpager)
    private var magicIndicator = view?.findViewById<MagicIndicator>(LanlingR.id.magic_indicator)
    private var numText = view?.findViewById<TextView>(LanlingR.id.tvNum)
    /**
     * An item passes when isShow is true and it either has no sex limit or its sex equals the
     * session user's. For example, an item limited to one sex is dropped for a user of the other
     * sex.
     */
    private var visibleItems = list.filter {   //是否显示&是否同性
        it.isShow && (!it.hasSexLimit() || it.sex == UserSession.instance.userSession.sex)
    }.toMutableList()

    /**
     * Disposes the timer, empties the list and detaches the adapter before it nulls the views and
     * context. After this, later calls fall through their safe calls and change nothing.
     */
    fun release(){
        CommonUtils.disposeAll(timer)
        magicIndicator?.removeAllViews()
        visibleItems.clear()
        // The adapter is notified before it is removed, so the pager drops its pages for the
        // now-empty list.
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.adapter = null
        view = null
        magicIndicator = null
        viewPager = null
        context = null
        timer = null
    }

    /** Takes a new activity list, filtered as the first one; the caller shows it again. */
    fun updateActivityList(activityList: List<CommonActivityItem>) {
        visibleItems = activityList.filter {
            it.isShow && (!it.hasSexLimit() || it.sex == UserSession.instance.userSession.sex)
        }.toMutableList()
    }

    /** A reused banner gets the new list (the family chat's name for updateActivityList). */
    fun update(activityList: List<CommonActivityItem>) = updateActivityList(activityList)

    /**
     * Can run again after updateActivityList. Each run refills the adapter, returns to page 0,
     * replaces the page listener and restarts the timer, so repeated calls do not pile up
     * listeners or timers.
     */
    fun show() {
        // 根据权限过滤
        filterByPermission(visibleItems)
        // banner 没有值
        if (visibleItems.size <= 0 ) {
            // With no items the view is hidden, but the steps below still install the adapter and
            // the listeners on the empty list.
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            // The hidden list is stored as a JSON string array under a fixed key. When the parse
            // gives null, the banner stays visible.
            val hideBannerListPrful = MmkvStore.getDefaultKv().getString("key_hide_banner_list", null)
            val parseObject = JSON.parseObject(hideBannerListPrful, object : TypeReference<List<String>>() {})
            //用户自主选择不显示banner
            if (parseObject != null && parseObject.contains(key)) {
                view?.visibility = View.GONE
            }
        }
        // 只有一个时不显示序号
        if (visibleItems.size == 1) {
            magicIndicator?.visibility = View.GONE
            // With one item the dots are hidden and only the count text is refreshed. Auto scroll
            // also does not start, because the check below needs more than one item.
            updateNumText()
        } else {
            magicIndicator?.visibility = View.VISIBLE
            // One dot is drawn per visible item, with a 4 dp radius and 4 dp spacing.
            // ViewPagerHelper.bind makes the dots follow this pager's page changes.
            val scaleCircleNavigator = ScaleCircleNavigator(context).apply {
                circleCount = visibleItems.size
                normalCircleColor = CommonUtils.getColorRes(R.color.scale_circle_navigator_normal_dark)
                selectedCircleColor = CommonUtils.getColorRes(R.color.scale_circle_navigator_select_dark)
                maxRadius = DisplayUtil.dpToPx(4f)
                circleSpacing = DisplayUtil.dpToPx(4f)
            }
            magicIndicator?.navigator = scaleCircleNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }

        viewPager?.adapter = adapter2

        // The adapter is refilled from visibleItems after it is attached, and the notify call
        // right after makes the pager pick up the new count.
        adapter2.items.clear()
        adapter2.items.addAll(visibleItems)
        adapter2.notifyDataSetChanged()

        viewPager?.currentItem = 0
        // The previous listener is removed before a new one is added, so each controller keeps
        // only one listener across repeated show() calls.
        pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each page change, whether from a swipe or from the timer, restarts the 2-second
            // countdown from the new page and refreshes the count text.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                CommonUtils.disposeAll(timer)
                startAutoScroll()
                updateNumText()
            }
        }
        viewPager?.addOnPageChangeListener(pageChangeListener!!)
        // 触摸时暂停轮播，抬起后重新开始
        viewPager?.setOnTouchListener(ChatTouchListener2(this))
        // Any timer left from an earlier show() is disposed before a new one may start.
        CommonUtils.disposeAll(timer)
        //顺序轮播广告
        if (visibleItems.isNotEmpty() && visibleItems.size > 1) {
            startAutoScroll()
        }
    }

    /**
     * The single auto-scroll subscription. startAutoScroll overwrites it, so every caller disposes
     * it first.
     */
    private var timer: Disposable? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Called from show(), onPageSelected and the touch handler, and each of them disposes the old
     * timer before calling. The ticks are observed on the main thread because they set the pager's
     * page.
     */
    private fun startAutoScroll() {
        // The first tick comes after 2 s and shows the page after currentIndex. The modulo
        // wraps it, so with 3 items index 2 moves to page 0.
        timer =  Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewPager?.currentItem = (currentIndex + 1) % visibleItems.size }
    }

    /**
     * Looks for an effect in SpecialEffectHolder.effects whose activityCode matches the item at
     * currentIndex, then puts that effect's showNum in numText. Nothing changes when the index is
     * out of range, when no effect matches, or when numText is null.
     */
    fun updateNumText() {
        //是否有效
        if (visibleItems.size < currentIndex + 1) return
        val item = visibleItems[currentIndex]
        val code = item.activityCode
        val effect = SpecialEffectHolder.effects.find {
            code == it.activityCode
        } ?: return
        numText?.text = effect.showNum.toString()
        CommonUtils.postGoneOrVisible(numText ?: return, effect.showNum == 0)
    }

    /**
     * Builds each page from items, which show() refills from visibleItems. getCount depends only
     * on items, so the adapter must be notified after every refill.
     */
    private class BannerAdapter(private val controller: BannerController2) : BasePagerAdapter() {

        val items = mutableListOf<CommonActivityItem>()

        override fun getCount(): Int {
            return items.size
        }

        @SuppressLint("CheckResult")
        override fun createView(inflater: LayoutInflater?, position: Int): View? {
            val view = inflater?.inflate(R.layout.item_activity_banner2, null)
            val svgaImageView = view?.findViewById<SVGAImageView>(R.id.svga_imageview)
            val imageView: SimpleDraweeView? = view?.findViewById(R.id.imageview)
            val item = items[position]
            val svgaKey = item.svgaKey
            // An item with a non-empty svgaKey shows the animation and hides the static image. The
            // image comes back, showing the item's icon, only if loading the animation fails.
            if (svgaKey?.isNotEmpty() == true) {
                imageView?.visibility = View.GONE
                GiftAnimManager.loadSvga(item.svgaKey).compose(CommonUtils::applySchedulers).subscribe({
                    playSvga(svgaImageView, it!!)
                }) {
                    printError(it)
                    imageView?.visibility = View.VISIBLE
                    if (item.icon?.isNotEmpty() == true) {
                        AvatarBinder.bind(imageView, ImageRequestConfig.Builder().setUrl(item.icon).width(100).height(100).build())
                    }
                }
            } else { // 否则显示 logo url
                // Without an svgaKey, a non-empty icon is bound at 100 by 100. If the icon is
                // empty, both views keep their layout defaults.
                val logo = item.icon
                if (logo?.isNotEmpty() == true) {
                    svgaImageView?.visibility = View.GONE
                    AvatarBinder.bind(imageView, ImageRequestConfig.Builder().setUrl(item.icon).width(100).height(100).build())
                }
            }
            // One debounced listener serves both views, so a tap on either view opens the same
            // target.
            val bannerClickListener = BannerClickListener(item, controller)
            svgaImageView?.setOnClickListener(bannerClickListener)
            imageView?.setOnClickListener(bannerClickListener)
            return view
        }

        companion object {
            /**
             * Makes the animation view visible, sets the decoded entity as its drawable and starts
             * playback.
             */
            private fun playSvga(svgaImageView: SVGAImageView?, videoItem: SVGAVideoEntity) {
                val svgaDrawable = SVGADrawable(videoItem)
                svgaImageView?.visibility = View.VISIBLE
                svgaImageView?.setImageDrawable(svgaDrawable)
                svgaImageView?.loops = 0
                svgaImageView?.startAnimation()
            }

            private fun printError(it: Throwable) {
                it.printStackTrace()
            }
        }

        private class BannerClickListener(
            private val item: CommonActivityItem,
            private val controller: BannerController2
        ) : DebouncedClickListener() {

            /**
             * Routes by the item's url. A null url does nothing. "open-luck" logs an event and
             * opens a dialog fragment. A url containing "two-way-index" opens a fixed route. An
             * http or https url with a host is rebuilt to carry targetId. Anything else goes to
             * LinkRouter unchanged.
             */
            override fun onSingleClick(v: View) {
                val uri = item.url ?: return
                when (uri) {
                    "open-luck" -> {
                        // Needs the current activity from ActivityHolder and its fragment manager.
                        // If either is missing, the click is ignored.
                        val activity = ActivityHolder.getInstance().activity ?: return
                        val fm = activity.supportFragmentManager ?: return
                        EventRequestFactory.logEvent(controller.from, "from", "fukubukuro_enter", "from", controller.from)
                        NewBelvoVexDialogFragment.newInstance(controller.from, controller.id).show(fm, NewBelvoVexDialogFragment::class.java.simpleName)
                    }
                    else -> {
                        if (uri.contains("two-way-index")) {
                            controller.context?.let {
                                Router.getInstance()!!
                                LinkRouter.open(it, "https://router.app.example/main?index=3&sub_index=1&guide=1")
                            }
                        } else {
                            // A URISyntaxException leaves isWebUrl false, so a malformed url is
                            // passed unchanged to LinkRouter.
                            var isWebUrl = false
                            try {
                                val url = URI(uri)
                                if (url.host != null && (url.scheme == "http" || url.scheme == "https")) {
                                    isWebUrl = true
                                }
                            } catch (e: URISyntaxException) {
                                e.printStackTrace()
                            }
                            if (isWebUrl) {
                                // Example: for a url with query a=1 and controller id 7, the
                                // rebuilt string has query targetId=7. replaceFirst then turns its
                                // first '?' into '?a=1&', which gives the query a=1&targetId=7.
                                var targetId = "targetId=${controller.id}"
                                val url = URI(uri)
                                val path = url.path
                                val queryId = url.rawQuery
                                URI(url.scheme, url.authority, path, targetId, url.fragment).toString()
                                    .let { s -> if (queryId != null) s.replaceFirst("?", "?$queryId&") else s }
                                    .also {
                                    controller.context?.let { c -> LinkRouter.open(c, it) }
                                }
                            } else {
                                controller.context?.let { c -> LinkRouter.open(c, uri) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the items whose permissions pass CommonUtils.checkPermission against the user's
     * permission and stores them in visibleItems; show() passes visibleItems itself. It then
     * refreshes the count text for currentIndex against the narrowed list.
     */
    fun filterByPermission(list: List<CommonActivityItem>) {
        val afterFilter = list.filter { CommonUtils.checkPermission(it.permissions, UserExtra.getInstance().permission) }
        visibleItems = afterFilter.toMutableList()
        updateNumText()
    }

    companion object {
        /** A touch on the banner pauses auto scrolling; lifting the finger or a cancel restarts it (ChatTouchListener2). */
        @JvmStatic
        fun onTouch(owner: BannerController2, view: View?, event: MotionEvent?) {
            // Move events also dispose the timer, so the banner stays still while a finger is
            // down. Restarting reads owner.currentIndex, so the next tick shows the page after the
            // one that was touched.
            if (event == null) return
            CommonUtils.disposeAll(owner.timer)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) owner.startAutoScroll()
        }
    }
}
