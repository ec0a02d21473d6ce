package app.core.feature.page.videocall

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.videocall.DialogGate
import java.lang.ref.WeakReference

/**
 * The screen a video call returns to: the one in front when the call screen opened. The after-call
 * sheets show on it, and its [DialogGate] holds them until that screen is resumed again.
 */
object VideoCallActivityHolder {
    private var ref: WeakReference<FragmentActivity>? = null

    var currentActivity: FragmentActivity?
        get() = ref?.get()
        set(value) {
            ref = value?.let { WeakReference(it) }
            DialogGate.instance = value?.let { DialogGate() }
            DialogGate.instance?.let { value?.lifecycle?.addObserver(it) }
        }
}
