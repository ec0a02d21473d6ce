/*
 * Feed parses one moment from JsonData into fields at construction, where missing keys fall back
 * to the opt* defaults. It derives a display line from the time description and address, and
 * builds two lists of media items. Kotlin runs property initializers in declaration order, so
 * images is set before the two lists that read it, and id and the video fields are set earlier
 * still.
 */
package com.obvovik.lanling.feature.moment.model

import android.text.TextUtils
import app.moment.feed.item.card.MediaFeedItem
import app.moment.grid.FeedImageGridItem
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class Feed(jsonData: JsonData) : Serializable {

    val id: String = jsonData.optString("id")
    val uid: String = jsonData.optString("uid")

    val createTime: String = jsonData.optString("createTime")

    val text: String = jsonData.optString("text")

    val type: String = jsonData.optString("type")
    val videoUrl: String = jsonData.optString("videoUrl")
    val videoImage: String = jsonData.optString("videoImage")
    val w: Int = jsonData.optInt("w")
    val h: Int = jsonData.optInt("h")

    var likeCount: Int = jsonData.optInt("likeCount")
    var commentCount: Int = jsonData.optInt("commentCount")

    var liked: Boolean = jsonData.optBoolean("liked")
    val isOwner: Boolean = jsonData.optBoolean("isOwner")

    /**
     * Joins the time description and the address with one space; for example "2h ago" and "Park"
     * give "2h ago Park".
     */
    val address: String = TextUtils.join(" ", arrayOf(
        jsonData.optString("createTimeDes"),
        jsonData.optString("address")
    ))

    fun isVideo(): Boolean {
        return TYPE_VIDEO == type
    }

    companion object {
        const val TYPE_TEXT: String = "text"
        const val TYPE_IMAGE: String = "image"
        const val TYPE_VIDEO: String = "video"
    }

    /**
     * The image URLs are taken from the "images" JSON array.
     */
    val images: List<String> = jsonData.optJson("images").asList()

    /**
     * Builds one grid item per URL, each carrying the feed id and its own copy of the full URL
     * list.
     */
    val imageGridList: List<FeedImageGridItem> =
        CommonUtils.mapList(images) { url -> FeedImageGridItem(url, id, ArrayList<String>(images)) }

    /**
     * When both the video URL and the cover are non-blank, the one-element list yields exactly one
     * video item with the real w and h and an empty image list. Otherwise it yields one item per
     * image with size 0,0; for example, three images and no video give three items.
     */
    val imageDetailList: List<MediaFeedItem> = if(videoUrl.isNotBlank() && videoImage.isNotBlank()) CommonUtils.mapList<String, MediaFeedItem>(
        listOf("")
    ) {
        MediaFeedItem(it, id, videoUrl, videoImage, ArrayList<String>(0), w, h)
    } else CommonUtils.mapList<String, MediaFeedItem>(images) { url ->
        MediaFeedItem(url, id, videoUrl, videoImage, ArrayList<String>(images), 0, 0)
    }

}
