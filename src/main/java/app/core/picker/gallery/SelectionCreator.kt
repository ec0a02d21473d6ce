/*
 * Collects the picker's options into one SelectionSpec and starts the picker screen. Each option
 * method writes to spec and returns this creator, so calls can be chained. forResult then
 * publishes spec as SelectionSpec.current and launches MatisseActivity for a result. Options must
 * be set before forResult, because the screen reads that shared current spec.
 */
package app.core.picker.gallery

import android.app.Activity
import android.content.Intent
import app.core.picker.gallery.engine.impl.ImageEngine
import app.core.picker.gallery.internal.entity.CaptureStrategy
import app.core.picker.gallery.ui.MatisseActivity
import com.obvovik.media.matisse.MimeType
import media.filter.Filter

/**
 * Sets a selection's options; forResult opens the picker, which answers the activity with
 * "extra_result_selection" (a SelectionResult).
 */
class SelectionCreator(private val activity: Activity, mimeTypes: Set<MimeType>) {

    val spec = SelectionSpec(mimeTypes)

    fun spanCount(count: Int) = apply { spec.spanCount = count }

    fun captureStrategy(strategy: CaptureStrategy) = apply { spec.captureStrategy = strategy }

    fun maxSelectable(count: Int) = apply { spec.maxSelectable = count }

    fun thumbnailScale(scale: Float) = apply { spec.thumbnailScale = scale }

    fun imageEngine(engine: ImageEngine) = apply { spec.imageEngine = engine }

    /**
     * Filters pile up in order; adding the same filter twice keeps both entries.
     */
    fun addFilter(filter: Filter) = apply { spec.filters.add(filter) }

    fun forResult(requestCode: Int) {
        // Set before the launch so that the picker screen finds it. A later forResult from any
        // creator replaces it.
        SelectionSpec.current = spec
        activity.startActivityForResult(Intent(activity, MatisseActivity::class.java), requestCode)
    }
}
