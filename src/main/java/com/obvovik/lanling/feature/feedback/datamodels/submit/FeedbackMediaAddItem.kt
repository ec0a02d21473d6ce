package com.obvovik.lanling.feature.feedback.datamodels.submit

/**
 * The add-picture tile at the end of the feedback form's picture row.
 */
class FeedbackMediaAddItem(position: Int) : FeedbackMediaItemBase(position) {
    override fun getViewType(): Int {
        return 1
    }
}
