/*
 * Maps an image's ratio to a display size bounded by 64dp and 144dp.
 */
package app.chat.message.item.message

import app.base.image.ImageInfo
import display.DisplayUtil

object ImageSizer {

    val maxWidth = DisplayUtil.dpToPx(144f)
    val minSize = DisplayUtil.dpToPx(64f)

    fun widthFor(imageInfo: ImageInfo): Int {
        val ratio = imageInfo.ratio
        // Between 1 and 2.5 the width shrinks as maxWidth / ratio; ratio 2 gives half of maxWidth.
        return when {
            ratio <= 1 -> maxWidth
            ratio > 2.5 -> minSize
            else -> (maxWidth.toDouble() / ratio).toInt()
        }
    }

    fun heightFor(imageInfo: ImageInfo): Int {
        val ratio = imageInfo.ratio
        return when {
            ratio < 0.4 -> minSize
            // Below 1 the height scales with ratio; ratio 0.5 gives half of maxWidth.
            ratio >= 1 -> maxWidth
            else -> (ratio * maxWidth).toInt()
        }
    }
}
