/*
 * Image media item whose constructor builds a 72 by 72 image request with corner radius 8 for its
 * path, and which reports view type 0.
 */
package com.obvovik.lanling.feature.report.datamodels

import app.image.ImageRequestConfig

class ReportMediaImageItem(position: Int, path: String) : ReportMediaCommonItem(position, path) {
    override fun getViewType(): Int = 0
    val imageLoadParam: ImageRequestConfig

    init {
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(path)
        builder.setWidth(72)
        builder.setHeight(72)
        builder.setRadius(8.0f)
        imageLoadParam = builder.build()
    }
}
