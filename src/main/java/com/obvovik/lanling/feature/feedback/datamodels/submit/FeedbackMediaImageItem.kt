/*
 * Image feedback media item that reports view type 0 and builds an image request from its path.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

import app.image.ImageRequestConfig

class FeedbackMediaImageItem(position: Int, path: String) :
    FeedbackMediaCommonItem(position, path) {

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Built once at construction with the path as the URL, a 72 by 72 size and 8dp corner radius.
     */
    val imageLoadParam: ImageRequestConfig =
            ImageRequestConfig.newBuilder().setUrl(path).setWidth(72).setHeight(72).setCornersRadiusInDP(8f).build()
}
