/*
 * Abstract feedback media item that passes its position to FeedbackMediaItemBase and keeps a file
 * path.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

abstract class FeedbackMediaCommonItem(position: Int, val path: String) :
    FeedbackMediaItemBase(position)
