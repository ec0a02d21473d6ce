package app.core.picker.gallery

import app.core.picker.gallery.engine.impl.ImageEngine
import app.core.picker.gallery.internal.entity.CaptureStrategy
import com.obvovik.media.matisse.MimeType
import media.filter.Filter

/**
 * The options of the selection in progress, read by the picker screen.
 */
class SelectionSpec(val mimeTypes: Set<MimeType>) {
    var showSingleMediaType = false
    var themeId = 0
    var capture = false
    var originalable = false
    var countable = false
    var orientation = 0
    var spanCount = 3
    var maxSelectable = 1
    var thumbnailScale = 0.5f
    var captureStrategy: CaptureStrategy? = null
    var imageEngine = ImageEngine()
    val filters = ArrayList<Filter>()

    companion object {
        /** The spec the picker screen shows. */
        var current: SelectionSpec? = null
    }
}
