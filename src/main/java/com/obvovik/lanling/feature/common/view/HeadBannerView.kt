/*
 * Displays a paged banner of activity items in a ViewPager. The constructor keeps only the items
 * the current user may see. An RxJava timer then advances the page every two seconds on the main
 * thread, starting from mCurrentItem. Touches routed through handleTouch stop the timer, and
 * lifting or cancelling the touch starts it again. release disposes the timer and the SVGA loads
 * and detaches the pager's adapter.
 */
package com.obvovik.lanling.feature.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import core.anim.svga.SvgaDrawable
import e.i0.app.init.ActivityHolder
import app.ui.debounce.DebouncedClickListener
import app.user.UserSession
import app.banner.model.CommonActivityItem
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.router.LinkRouter
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.view.kit.widget.banner.BaseBannerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.concurrent.TimeUnit

/**
 * <p>
 * 针对活动需求的banner
 */
class HeadBannerView : ConstraintLayout {

    /**
     * from and id are stored so the lucky dialog opened by a banner click receives them.
     */
    constructor(
            context: Context,
            list: List<CommonActivityItem>,
            from: String,
            id: String,
            attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.list = list
        this.from = from
        this.bannerId = id
        LayoutInflater.from(context).inflate(R.layout.view_head_banner, this, true)

        // An item is kept when it is shown and either has no sex limit or its sex matches the
        // logged-in user's. For example, an item limited to the other sex is dropped even if
        // isShow is true.
        val activities = mutableListOf<CommonActivityItem>()
        for (commonActivityItem in list) {
            if (commonActivityItem.isShow && (!commonActivityItem.hasSexLimit() || commonActivityItem.sex == UserSession.instance.user.sex)) {
                activities.add(commonActivityItem)
            }
        }
        this.visibleItems = activities
        this.bannerAdapter = BannerAdapter()
    }

    val list: List<CommonActivityItem>
    val from: String
    val bannerId: String
    /**
     * Index of the next page for auto-scroll. It keeps counting upward, and the modulo at the tick
     * maps it back into range.
     */
    var mCurrentItem = 0

    /** The page listener's call form; the next auto-scroll tick continues from [position]. */
    @JvmName("followCurrentItem")
    fun setMCurrentItem(position: Int) {
        mCurrentItem = position
    }
    lateinit var bannerAdapter: BannerAdapter
    private var autoScrollDisposable: Disposable? = null
    private lateinit var visibleItems: MutableList<CommonActivityItem>

    /** The items shown (the visible ones of list). */
    var items: MutableList<CommonActivityItem>
        get() = visibleItems
        set(value) {
            visibleItems = value
        }

    /** The auto scroll's subscription. */
    val disposable: Disposable? get() = autoScrollDisposable

    /**
     * Stops the timer first, then clears the SVGA subscriptions, the indicator's children and the
     * items. The pager is notified before its adapter is detached, and the nulled field makes
     * disposable report null afterwards.
     */
    fun release() {
        CommonUtils.disposeAll(autoScrollDisposable)
        svgaDisposables.clear()
        findViewById<MagicIndicator>(com.obvovik.lanling.R.id.magic_indicator)?.removeAllViews()
        visibleItems.clear()
        findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager)?.adapter?.notifyDataSetChanged()
        findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager)?.adapter = null
        autoScrollDisposable = null
    }

    /**
     * The first tick comes after 2 seconds, then one every 2 seconds. The interval runs on the io
     * scheduler and each tick runs on the main thread, where the pager is changed.
     */
    fun startAutoScroll() {
        autoScrollDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager)?.run {
                        // Post-increment: with 3 items and mCurrentItem at 4, the pager moves to
                        // page 1 and mCurrentItem becomes 5.
                        val index = this@HeadBannerView.mCurrentItem++
                        setCurrentItem(index % visibleItems.size)
                    }
                }
    }

    /**
     * Builds one page per position from its own list, not from visibleItems.
     */
    inner class BannerAdapter : BaseBannerAdapter() {
        private var items = mutableListOf<CommonActivityItem>()

        /** The items paged over. */
        val dataList: MutableList<CommonActivityItem> get() = items

        @SuppressLint("CheckResult")
        override fun instantiateItem(layoutInflater: LayoutInflater?, position: Int): View? {
            val view =  layoutInflater?.inflate(R.layout.item_activity_banner, null)
            val ivSvga = view?.findViewById<SVGAImageView>(R.id.svga_imageview)
            val ivImage = view?.findViewById<SimpleDraweeView>(R.id.imageview)

            // The position is reduced modulo the list size, so positions past the end wrap around
            // to earlier items.
            val activityItem = items[position % items.size]

            // An SVGA key takes priority: the static image is hidden, and the animation is bound
            // only after GiftAnimManager delivers it.
            if (!activityItem.svgaKey.isNullOrEmpty()) {
                ivImage?.visibility = View.GONE
                svgaDisposable = GiftAnimManager.loadSvga(activityItem.svgaKey!!)
                        .compose(CommonUtils::applySchedulers)
                        .subscribe({
                            bindSvga(ivSvga, it)
                        }, {
                            logError(it)
                        })
                // Every load is collected in svgaDisposables, so release can cancel all of them;
                // svgaDisposable holds only the latest one.
                svgaDisposable?.let { svgaDisposables.add(it) }
            } else if (!activityItem.icon.isNullOrEmpty()) {
                // With no SVGA key, the icon URL is loaded into the image view at 996 by 218, and
                // the SVGA view is hidden.
                ivSvga?.visibility = View.GONE
                AvatarBinder.instance.bind(ivImage, ImageRequestConfig.newBuilder()
                        .setUrl(activityItem.icon)
                        .setWidth(996)
                        .setHeight(218)
                        .build())
            }
            // One handler serves both views, so a tap on either behaves the same way.
            ClickHandler(activityItem, context, this@HeadBannerView).let {
                ivSvga?.setOnClickListener(it)
                ivImage?.setOnClickListener(it)
            }
            return view
        }

        override fun getCount() = items.size
    }

    /**
     * Holds the banner so the lucky dialog can be given its from and bannerId.
     */
    private class ClickHandler(
            private val item: CommonActivityItem,
            private val context: Context?,
            private val banner: HeadBannerView
    ) : DebouncedClickListener() {

        override fun onSingleClick(v: View) {
            // An item without a URL does nothing when tapped.
            val url = this.item.url ?: return
            // The literal open-luck opens the lucky dialog on the current activity's support
            // FragmentManager. If no activity is held, nothing opens. Any other URL goes to
            // LinkRouter when a context is present.
            if (url == "open-luck") {
                ActivityHolder.getInstance().activity?.supportFragmentManager?.run {
                    NewBelvoVexDialogFragment.newInstance(banner.from, banner.bannerId)
                            .show(this, NewBelvoVexDialogFragment.javaClass.simpleName)
                }
            } else context?.let { LinkRouter.Navigator.navigate(it, url) }
        }
    }

    companion object {
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()

        }

        /**
         * Makes the SVGA view visible again, since a page may reuse a layout whose view was
         * hidden, and wraps the entity in an SvgaDrawable before starting it.
         */
        private fun bindSvga(view: SVGAImageView?, svgaVideoEntity: SVGAVideoEntity) {
            val svgaDrawable = SvgaDrawable(svgaVideoEntity)
            view?.visibility = View.VISIBLE
            view?.setImageDrawable(svgaDrawable)
            view?.loops = 0
            view?.startAnimation()
        }
        /**
         * Any touch event stops the auto-scroll. Only ACTION_UP or ACTION_CANCEL starts a new
         * timer, which begins again from mCurrentItem.
         */
        @JvmStatic
        fun handleTouch(banner: HeadBannerView, view: View, event: MotionEvent?): Boolean {
            if (event != null) {
                CommonUtils.disposeAll(banner.autoScrollDisposable)
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    banner.startAutoScroll()
                }
            }
            // Returning false leaves the event unconsumed, so the pager still handles the swipe.
            return false
        }
    }

    private var svgaDisposable: Disposable? = null
    private val svgaDisposables = CompositeDisposable()
}
