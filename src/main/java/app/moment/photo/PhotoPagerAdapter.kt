/*
 * Supplies pager pages, one zoomable image per URL, and decides which image request each page
 * shows. Each page registers a holder keyed by its URL. showOriginalPlaceholder then builds a
 * small grid-sized request and a screen-sized one. If the screen-sized image is already in
 * Fresco's memory or disk cache, it loads with disk caching off and the original button hidden;
 * otherwise it loads with disk caching on. A button click loads it through view tags, and saving
 * goes through onSaveClick behind a storage permission request.
 */
package app.moment.photo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.base.image.ImageInfo
import display.DisplayUtil
import app.track.ClickTracker
import memory.GestureListenerGroup
import memory.ZoomableGestureListener
import frescoextra.ZoomableDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import java.util.HashMap

class PhotoPagerAdapter(val activity: Activity) : PagerAdapter() {
    /**
     * Keyed by URL, so pages sharing a URL share one entry and the last page instantiated wins.
     * Every load method looks its target up here and does nothing when the URL has no entry.
     */
    val holders: MutableMap<String, PhotoViewHolder> = HashMap()
    /**
     * There is only one label, so a dialog click reaches onSaveClick with which set to 0.
     */
    val saveLabels = arrayOf("保存到本地")
    @JvmField
    var imageUrls: List<String> = mutableListOf()

    /**
     * instantiateItem returns the inflated root view as the page key, so plain equality matches a
     * view to its page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return if (imageUrls.isEmpty()) 0 else imageUrls.size.toInt()
    }

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return try {
            val root = LayoutInflater.from(container.context).inflate(R.layout.view_photo_pager, null /* root */, false)
            val imageView = root.findViewById<ZoomableDraweeView>(R.id.image_view).apply {

                // Both listeners join one group that becomes the view's tap listener, and long
                // press is enabled so PhotoLongPressListener can receive it.
                val gestureListener = GestureListenerGroup()
                gestureListener.addListener(PhotoLongPressListener(this@PhotoPagerAdapter, position))
                gestureListener.addListener(ZoomableGestureListener(this))
                setIsLongpressEnabled(true)
                setTapListener(gestureListener)
            }
            val originalButton = root.findViewById<EmojiTextView>(R.id.original_button).apply {
                text = "查看原图"
            }
            container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val imageUrl = imageUrls[position]
            val holder = PhotoViewHolder(imageView, originalButton)

            // Must be registered before showOriginalPlaceholder, which returns at once when the
            // URL has no holder.
            holders[imageUrl] = holder
            val imageInfo = ImageInfo(imageUrl)
            val requiresOriginal = imageInfo.type == 2

            showOriginalPlaceholder(imageUrl)

            originalButton.visibility = if (requiresOriginal) View.VISIBLE else View.GONE
            CommonUtils.setOnClickListener(originalButton, originalClickListener)
            // Tag 1 holds the URL, and tag 2 holds the small request set inside
            // showOriginalPlaceholder. handleOriginalClick reads both and returns early if either
            // is missing.
            CommonUtils.setTagWithKeyAndIndex(originalButton, 1, imageUrl)
            root
        } catch (e: Exception) {
            throw UnsupportedOperationException("Required method instantiateItem was not overridden")
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            Log.w("BuglyLogUtil", "class: PhotoPagerAdapter  ,key: NullPointerException  ,line: 194")
            container.removeView(obj as View)
        } catch (e: Exception) {
            super.destroyItem(container, position, obj)
        }
    }

    fun showOriginalPlaceholder(imageUrl: String) {
        val holder = holders[imageUrl] ?: return

        // Picks the thumbnail edge from the page count: one image uses videoWidth, two use
        // twoColumnItemSize, and zero or three or more use threeColumnItemSize.
        val size = when (imageUrls.size) {
            1 -> MomentGridLayoutView.videoWidth
            2 -> MomentGridLayoutView.twoColumnItemSize
            else -> MomentGridLayoutView.threeColumnItemSize
        }

        val requestBuilder = ImageRequestConfig.Builder()
        requestBuilder.setUrl(imageUrl)
        requestBuilder.width = size
        requestBuilder.height = size
        requestBuilder.progressive = true
        val request = requestBuilder.build()
        // Stored on the button so a later click can pass this grid-sized request as the
        // low-resolution request.
        CommonUtils.setTagWithKeyAndIndex(holder.originalButton, 2, request)

        val originalBuilder = ImageRequestConfig.Builder()
        originalBuilder.setUrl(imageUrl)
        originalBuilder.width = DisplayUtil.screenWidth
        originalBuilder.height = DisplayUtil.screenHeight
        originalBuilder.resizeLimit = Int.MAX_VALUE
        originalBuilder.disableDiskCache = true
        originalBuilder.progressive = true
        val originalRequest = originalBuilder.build()
        // This request's URI is what both cache checks below look up, and the request itself
        // becomes the low-resolution request of whichever load follows.
        val uri = originalRequest.uri
        val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
        // A memory hit is checked synchronously, and only a miss falls through to the asynchronous
        // disk-cache lookup.
        val inCache = imagePipeline.isInBitmapMemoryCache(uri)
        if (inCache) {
            showOriginal(imageUrl, originalRequest)
            return
        }

        // Callbacks run on the UI thread.
        val subscriber = object : BaseDataSubscriber<Boolean>() {
            override fun onFailureImpl(dataSource: DataSource<Boolean>) {
                loadOriginal(imageUrl, originalRequest, false)
            }

            override fun onNewResultImpl(dataSource: DataSource<Boolean>) {
                // Intermediate results are skipped, so only the final answer decides. A null
                // result counts as not cached, just like a failed lookup in onFailureImpl.
                if (!dataSource.isFinished) {
                    return
                }
                val exist = dataSource.result
                if (exist == null || !exist) {
                    loadOriginal(imageUrl, originalRequest, false)
                } else {
                    showOriginal(imageUrl, originalRequest)
                }
            }
        }

        imagePipeline.isInDiskCache(ImageRequest.fromUri(uri)).subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }

    private fun showOriginal(imageUrl: String,
                             originalRequest: ImageRequestConfig) {
        val holder = holders[imageUrl] ?: return

        // Loads with disk caching off, then hides the button because the screen-sized image is
        // already cached.
        loadOriginal(imageUrl, originalRequest, true)
        holder.originalButton.visibility = View.GONE
    }

    fun loadOriginal(imageUrl: String, originalRequest: ImageRequestConfig, disableDiskCache: Boolean) {
        val holder = holders[imageUrl] ?: return
        val request = buildRequest(imageUrl, originalRequest, disableDiskCache)
        // Binds into the holder's current view, which is the latest page registered for this URL.
        AvatarBinder.instance.bind(holder.imageView, request)
    }


    /**
     * Created with the adapter before any page is instantiated, so instantiateItem can attach it.
     * It hands the adapter itself to the companion handler.
     */
    private val originalClickListener = View.OnClickListener { view ->
        handleOriginalClick(this, view)
    }

    fun buildRequest(imageUrl: String,
                     lowResRequest: ImageRequestConfig?,
                     disableDiskCache: Boolean): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(imageUrl)
        builder.width = DisplayUtil.screenWidth
        builder.height = DisplayUtil.screenHeight
        builder.autoRotate = true
        // ARGB_8888 is requested only when disk caching is off; otherwise bitmapConfig stays null.
        builder.bitmapConfig = if (disableDiskCache) Bitmap.Config.ARGB_8888 else null
        builder.localThumbnailPreview = true
        builder.lowResRequest = lowResRequest
        builder.progressive = true
        builder.resizeLimit = Int.MAX_VALUE
        builder.disableDiskCache = disableDiskCache
        val request = builder.build()
        return request
    }

    class PhotoViewHolder(
            val imageView: ZoomableDraweeView,
            val originalButton: EmojiTextView)

    companion object {
        /**
         * A click loads the screen-sized image with disk caching off and the grid-sized request
         * from tag 2 as low resolution, then hides the button.
         */
        fun handleOriginalClick(adapter: PhotoPagerAdapter, view: View): Unit {
            ClickTracker.onViewClick(view)
            val imageUrl = CommonUtils.getTagWithKeyAndIndex(view, 1) as String? ?: return
            val originalRequest = CommonUtils.getTagWithKeyAndIndex(view, 2) as ImageRequestConfig? ?: return
            adapter.loadOriginal(imageUrl, originalRequest, true)
            view.setVisibility(View.GONE)
        }

        fun onSaveClick(adapter: PhotoPagerAdapter, position: Int, dialog: DialogInterface, which: Int) {
            ClickTracker.onDialogClick(dialog, which)
            val hostActivity = adapter.activity

            // Hosts that are not a FragmentActivity, and any index other than 0, do nothing beyond
            // dismissing the dialog.
            if (hostActivity is FragmentActivity) {
                when (which) {
                    0 -> {
                        val url = adapter.imageUrls[position]
                        // An empty URL skips the permission request entirely.
                        if (!TextUtils.isEmpty(url)) {
                            // saveImage runs only when both storage permissions are granted. A
                            // denial and a do-not-ask-again answer each go to their own
                            // ConversationCallFragment handler.
                            val task = Task(hostActivity, Permission.defaultMemory)
                            task.addPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            task.onGranted {
                                ConversationCallFragment.saveImage(url, hostActivity)
                            }
                            task.onDenied(ConversationCallFragment::onPermissionDenied)
                            task.onHoldDoNotAskAgain(ConversationCallFragment::onDoNotAskAgain)
                            task.request()
                        }
                    }
                }
            }
            // Runs right after the permission request starts rather than after the save, and on
            // every other path too.
            dialog.dismiss()
        }
    }
}
