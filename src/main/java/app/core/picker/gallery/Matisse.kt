package app.core.picker.gallery

import android.app.Activity
import com.obvovik.media.matisse.MimeType

/**
 * The media picker: choose() starts a selection whose options are set on the returned creator.
 */
class Matisse private constructor(private val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean): SelectionCreator =
        SelectionCreator(activity, mimeTypes)

    companion object {
        @JvmStatic
        fun from(activity: Activity) = Matisse(activity)

        /** Runs before the camera opens, with what opens it; without one the camera stays shut. */
        @JvmField
        var captureInterceptor: ((Activity, Runnable) -> Unit)? = null
    }
}
