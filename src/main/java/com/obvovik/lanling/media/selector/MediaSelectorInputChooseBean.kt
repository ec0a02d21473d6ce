/*
 * Hands the media picker its options and opens it. startActivityForResultInBean writes the media
 * type, selection limit, capture and original flags and the request id into the shared
 * MediaSelector instance, then starts the given intent for a result under requestCode.
 */
package com.obvovik.lanling.media.selector

import android.app.Activity
import android.content.Intent
import com.obvovik.lanling.router.Router

/**
 * The picker's options as one launch: the picker answers with a MediaSelectorResultEvent whose
 * fromType is the requestId given here.
 */
class MediaSelectorInputChooseBean private constructor() {

    class Builder {
        fun startActivityForResultInBean(
            router: Router,
            activity: Activity,
            requestCode: Int,
            intent: Intent,
            capture: Boolean,
            original: Boolean,
            maxCount: Int,
            requestId: Int,
            mediaType: String
        ) {
            // These are set before the launch, so they are already on the shared instance when the
            // intent starts; each call overwrites the options of the launch before it.
            MediaSelector.getInstance().apply {
                this.mediaType = mediaType
                this.maxSelectCount = maxCount
                this.enableCapture = capture
                this.enableOriginal = original
                this.requestId = requestId
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
