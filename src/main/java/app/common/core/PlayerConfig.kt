package app.common.core

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The app's video player settings and hooks.
 */
object PlayerConfig {
    /** Back leaves a full-screen player first; true when it did. */
    @JvmStatic
    fun handleBackPressed(context: Context): Boolean = GSYVideoManager.backFromWindowFull(context)

    @JvmStatic
    fun handleBackPress(context: Context): Boolean = handleBackPressed(context)
}
