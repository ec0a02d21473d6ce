package app.floatview

import android.app.Activity
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * Holds the main activity and its content layout that floating views attach to.
 */
object FloatViewManager {
    var activityRef: WeakReference<Activity>? = null
    var contentLayoutRef: WeakReference<FrameLayout>? = null
}
