/*
 * Image media item with view type 0. Its load config is built once from the path, with a fixed 80
 * by 80 size and 8 dp corners.
 */
package com.obvovik.lanling.feature.moment.datamodel.publish

import app.image.ImageRequestConfig

class MediaImageItem(
        position: Int,
        path: String
) : MediaCommonItem(position, path) {

    override fun getViewType(): Int {
        return 0
    }

    val imageLoadParam: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setUrl(path)
        setWidth(80)
        setHeight(80)
        setCornersRadiusInDP(8f)
    }.build()
}
