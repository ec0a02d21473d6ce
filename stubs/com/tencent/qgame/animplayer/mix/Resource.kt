// Replacement of VAP's mix Resource, written from the callers: a keyed image or text slot of the animation.
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap

class Resource(val tag: String) {
    var bitmap: Bitmap? = null
}
