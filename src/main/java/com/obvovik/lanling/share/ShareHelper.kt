package com.obvovik.lanling.share

import android.content.ComponentName

/** Share targets reached by explicit intents. */
object ShareHelper {

    /** QQ's share-to-friend screen. */
    @JvmStatic
    val qqComponent: Lazy<ComponentName> = lazy {
        ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
    }
}
