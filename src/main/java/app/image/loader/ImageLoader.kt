/*
 * A fluent loader: with takes a target, load records a url or a drawable resource, and into uses
 * Glide for a CustomTarget or Fresco's decoded-image pipeline for an ImageView, passing the target
 * as Fresco's caller context.
 */
package app.image.loader

import android.graphics.Bitmap
import android.net.Uri
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

/** Loads an image url through the Fresco pipeline into a plain ImageView. */
class ImageLoader private constructor(private val target: Any?) {

    private var url: String? = null

    fun load(url: String?): ImageLoader {
        this.url = url
        return this
    }

    private var resId = 0

    fun load(resId: Int): ImageLoader {
        this.resId = resId
        return this
    }

    /** Loads the url or the drawable resource through Glide into a Glide target. */
    fun into(glideTarget: CustomTarget<Drawable>) {
        // Glide needs a Context, taken from the target itself or from a View target; any other
        // target makes this call do nothing.
        val context = target as? Context ?: (target as? View)?.context ?: return
        // A url wins; without one the resource id is loaded, 0 if none was set.
        Glide.with(context).load(url ?: resId).into(glideTarget)
    }

    fun into(view: ImageView) {
        val source = url ?: return
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(source)), target)
        // Callbacks run on the main thread, where setting the bitmap on the view is allowed.
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                bitmap ?: return
                // The pipeline releases its bitmap after this callback, so the view gets its own
                // immutable copy.
                view.setImageBitmap(bitmap.copy(bitmap.config, false))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    companion object {
        @JvmStatic
        fun with(target: Any?) = ImageLoader(target)

        fun from(target: Any?) = with(target)
    }
}
