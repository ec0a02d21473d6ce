/*
 * One shared MediaSelector holds the picker options as plain mutable fields. The select methods
 * set some of these fields and call start, which launches the picker by class name from the
 * current activity. Fields a call does not set keep whatever an earlier call or the picker's reset
 * left. The many method and property aliases all lead to these same few fields and to
 * selectImages.
 */
package com.obvovik.lanling.media.selector

import android.content.Intent
import e.i0.app.init.ActivityHolder

/**
 * The shared picker options. Each select call sets them and opens the picker screen
 * (MediaMatisseActivity), which reads them and posts a MediaSelectorResultEvent whose fromType is
 * requestId; the screen puts the options back to their defaults when it closes.
 */
class MediaSelector private constructor() {

    /** "image", "image_with_gif", "video", "tiny_video", "tiny_video_only", "all" or "take_photo". */
    var mediaType = "image"
    /**
     * Handed back as the result's fromType, so a caller can tell its own result apart.
     */
    var requestId = 0
    var maxSelectCount = 1
    var enableCapture = false
    var enableOriginal = false
    var needCrop = false
    /**
     * Used only with needCrop; 1:1 by default.
     */
    var cropAspectX = 1f
    var cropAspectY = 1f
    /** Largest video the picker accepts, in MB, and the message shown for a larger one. */
    var videoFilterLimit = 300
    var videoFilterTip = ""

    /**
     * type, scene and source all read and write mediaType.
     */
    var type: String
        get() = mediaType
        set(value) { mediaType = value }
    var scene: String
        get() = mediaType
        set(value) { mediaType = value }
    var source: String
        get() = mediaType
        set(value) { mediaType = value }
    var maxCount: Int
        get() = maxSelectCount
        set(value) { maxSelectCount = value }
    var selectMode: Int
        get() = maxSelectCount
        set(value) { maxSelectCount = value }
    var maxVideoSize: Int
        get() = requestId
        set(value) { requestId = value }
    /**
     * camera is another name for enableCapture, and both message properties below share
     * videoFilterTip.
     */
    var camera: Boolean
        get() = enableCapture
        set(value) { enableCapture = value }
    var incapableCauseMsg: String
        get() = videoFilterTip
        set(value) { videoFilterTip = value }
    var sizeLimitMessage: String
        get() = videoFilterTip
        set(value) { videoFilterTip = value }

    /** Opens the picker screen with the options as they are. */
    fun start() {
        // With no current activity nothing opens, and the options just set stay in place.
        val activity = ActivityHolder.getInstance().activity ?: return
        // Named by class, so this module need not reference the screen's class; the package comes
        // from the activity.
        activity.startActivity(Intent().setClassName(activity, PICKER))
    }

    fun open() = start()

    fun selectImages(maxCount: Int, capture: Boolean, requestId: Int, original: Boolean) {
        // Every image selection sets mediaType to image, whatever an earlier call chose; the crop
        // and video limit fields are left as they are.
        mediaType = "image"
        maxSelectCount = maxCount
        enableCapture = capture
        this.requestId = requestId
        enableOriginal = original
        start()
    }

    fun selectImages(capture: Boolean, requestId: Int) = selectImages(1, capture, requestId, false)

    fun selectPictures(maxCount: Int, capture: Boolean, requestId: Int, original: Boolean) =
        selectImages(maxCount, capture, requestId, original)

    fun selectPhotos(maxCount: Int, capture: Boolean, requestId: Int, original: Boolean) =
        selectImages(maxCount, capture, requestId, original)

    fun selectMedia(maxCount: Int, capture: Boolean, requestId: Int) =
        selectImages(maxCount, capture, requestId, false)

    fun select(maxCount: Int, capture: Boolean, requestId: Int) = selectMedia(maxCount, capture, requestId)

    fun openWithDefaults(maxCount: Int, capture: Boolean, requestId: Int) = selectMedia(maxCount, capture, requestId)

    fun showAndStartForResult(maxCount: Int, capture: Boolean, requestId: Int) =
        selectMedia(maxCount, capture, requestId)

    fun selectImage(capture: Boolean, requestId: Int) = selectImages(1, capture, requestId, false)

    fun open(capture: Boolean, requestId: Int) = selectImage(capture, requestId)

    /** One image, cropped to the aspect x:y. */
    fun selectCroppedPhoto(capture: Boolean, aspectX: Int, aspectY: Int, requestId: Int) {
        // The crop fields are set before selectImages because it opens the picker straight away;
        // for example, aspect 16:9 gives 16f and 9f.
        needCrop = true
        cropAspectX = aspectX.toFloat()
        cropAspectY = aspectY.toFloat()
        selectImages(1, capture, requestId, false)
    }

    fun makeSelectImageRequest(writeToDb: Boolean, outputXSize: Int, outputYSize: Int, requestId: Int) =
        selectCroppedPhoto(writeToDb, outputXSize, outputYSize, requestId)

    companion object {
        private const val PICKER = "com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity"

        // Every factory accessor below returns this one object, so two callers preparing options
        // at once would overwrite each other.
        @JvmField
        val instance = MediaSelector()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun current() = instance

        @JvmStatic
        fun with() = instance

        @JvmStatic
        fun create() = instance

        @JvmStatic
        fun createOptions() = instance

        @JvmStatic
        fun getHost() = instance

        // The same as selectImages, with maxCount last.
        @JvmStatic
        fun select(host: MediaSelector, capture: Boolean, requestId: Int, original: Boolean, maxCount: Int) =
            host.selectImages(maxCount, capture, requestId, original)

        @JvmStatic
        fun open(options: MediaSelector, capture: Boolean, requestId: Int, original: Boolean, maxCount: Int) =
            select(options, capture, requestId, original, maxCount)
    }
}
