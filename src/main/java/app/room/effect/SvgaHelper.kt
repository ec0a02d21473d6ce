/*
 * Plays a loaded SVGA animation once in the given view and then disposes the passed disposable. It
 * also offers a stack-trace printer for errors.
 */
package app.room.effect

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable

object SvgaHelper {
    fun showSvga(iv: SVGAImageView,disposable: Disposable?, entity: SVGAVideoEntity) {
        val drawable = SVGADrawable(entity)
        iv.visibility = View.VISIBLE
        iv.setImageDrawable(drawable)
        iv.loops = 1
        iv.startAnimation()
        // Disposal happens after playback starts; a null disposable is skipped.
        disposable?.dispose()
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
