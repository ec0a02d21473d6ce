/*
 * Builds one pager page per CommonActivityItem: an SVGA animation when svgaKey is non-empty,
 * otherwise a static image from icon. Both views share one debounced click listener that routes by
 * the item's url. BannerController fills items before notifying, and its context, from and id are
 * read at click time. Animation loading follows the view's window attachment, so a page detached
 * mid-load drops its subscription and loads again when it returns.
 */
package app.banner.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import app.router.LinkRouter
import app.banner.model.CommonActivityItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.init.ActivityHolder
import app.init2.GiftAnimManager
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import widget.pager.BasePagerAdapter

class BannerAdapter(val controller: BannerController) : BasePagerAdapter() {
    var items: MutableList<CommonActivityItem> = ArrayList()
    override fun getCount(): Int {
        return items.size
    }

    @SuppressLint("CheckResult")
    override fun getView(layoutInflater: LayoutInflater?, position: Int): View? {
        // Inflated with no parent, so each call yields a fresh view. With a null inflater every
        // view below is null, and the null-safe calls skip all setup.
        val view = layoutInflater?.inflate(R.layout.item_activity_banner, null)
        val svgaView = view?.findViewById<SVGAImageView>(R.id.svga_imageview)
        val imageView = view?.findViewById<SimpleDraweeView>(R.id.imageview)
        val item = items[position]
        // Each branch hides only one of the two views. If neither svgaKey nor icon is set, both
        // views keep their layout visibility and nothing is loaded.
        if (item.svgaKey != null &&
            item.svgaKey.isNotEmpty()
        ) {
            imageView?.visibility =View.GONE
            val loader = object : View.OnAttachStateChangeListener {
                var disposable: io.reactivex.disposables.Disposable? = null
                fun load() {
                    disposable = GiftAnimManager.helper.loadSvga(item.svgaKey)
                        .compose(io.reactivex.SingleTransformer<SVGAVideoEntity, SVGAVideoEntity> { upstream ->
                            CommonUtils.applySchedulers(upstream)
                        })
                        .subscribe(
                            io.reactivex.functions.Consumer<SVGAVideoEntity> { svgaVideoEntity ->
                                showSvgaAnimation(
                                    svgaView,
                                    svgaVideoEntity
                                )
                            },
                            io.reactivex.functions.Consumer<Throwable> { throwable -> logError(throwable) }
                        )
                }

                override fun onViewAttachedToWindow(v: View) {
                    // The load started at the end of setup already sets disposable, so the first
                    // attach does not start a second one.
                    if (disposable == null) load()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    val d = disposable
                    // A load that is still pending is disposed and the field cleared, so
                    // reattaching loads anew.
                    if (d != null && !d.isDisposed) {
                        d.dispose()
                        disposable = null
                    }
                }
            }
            // Loading starts at once rather than waiting for the first attach; the listener added
            // next only handles later detaches and attaches.
            loader.load()
            svgaView?.addOnAttachStateChangeListener(loader)
        } else if (item.icon != null && item.icon.isNotEmpty()
        ) {
            svgaView?.visibility =View.GONE
            val config = ImageRequestConfig.Builder()
                .apply {
                    setUrl(item.icon)
                    width = 996
                    height = 218
                }
                .build()
            AvatarBinder.instance.bind(imageView, config)
        }


        // One listener is shared by both views
        val clickListener = BannerClickListener(item, controller)
        svgaView?.setOnClickListener(clickListener)
        imageView?.setOnClickListener(clickListener)

        return view
    }

    /**
     * Acts in onSingleClick, the callback DebouncedClickListener calls; a null url does nothing.
     */
    class BannerClickListener(
        private val item: CommonActivityItem,
        private val controller: BannerController
    ) :
        DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val url = item.url
            if (url != null) {
                // An exact match opens the dialog on the activity held by ActivityHolder, passing
                // the controller's from and id. With no activity, the click is dropped.
                if (url == "open-luck") {
                    val mainActivity = ActivityHolder.getInstance().activity
                    if (mainActivity != null) {
                        val fragmentManager = mainActivity.supportFragmentManager
                        if (fragmentManager != null) {
                            val dialog = NewBelvoVexDialogFragment.newInstance(
                                controller.from,
                                controller.id
                            )
                            dialog.show(fragmentManager, NewBelvoVexDialogFragment.javaClass.simpleName)
                        }
                    }
                } else if (url.contains("two-way-index")) {
                    val context = controller.context
                    if (context != null) {
                        LinkRouter.Navigator.to(context, "https://router.app.example/main?index=3&sub_index=1&guide=1")
                    }
                } else {
                    val context = controller.context
                    if (context != null) {
                        LinkRouter.Navigator.to(context, url)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Called only after the entity has loaded, so the view becomes visible only at this point.
         * A null entity throws at the non-null assertion.
         */
        private fun showSvgaAnimation(svga: SVGAImageView?, svgaVideoEntity: SVGAVideoEntity?) {
            val drawable =
                com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity!!)
            svga?.visibility = View.VISIBLE
            svga?.setImageDrawable(drawable)
            svga?.setLoops(0)
            svga?.startAnimation()
        }

        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
