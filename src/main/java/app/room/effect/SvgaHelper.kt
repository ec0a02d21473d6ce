package app.room.effect

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import n.b.c0.b

object SvgaHelper {
    /**
     * Plays the entity once in a visible view. disposable may be null and is disposed after the
     * view is set up.
     */
    fun showSvga(iv: SVGAImageView,disposable: b?, entity: SVGAVideoEntity) {
        val drawable = SVGADrawable(entity)
        iv.visibility = View.VISIBLE
        iv.setImageDrawable(drawable)
        iv.loops = 1
        iv.b()
        disposable?.dispose()
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
