/*
 * Wraps an image URL as a list row and builds a 64-wide, radius-8 image request for it; equality
 * and hashing use only the URL, so two items with the same URL compare equal.
 */
package app.room.model

import app.image.ImageRequestConfig
import app.list.ViewTypeItem

class AvatarItem(val url: String) : ViewTypeItem {
    val avatar = ImageRequestConfig.Builder().apply {
        setUrl(url)
        setWidth(64)
        setRadius(8f)
    }.build()

    override fun getViewType(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AvatarItem

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }


}
