package com.obvovik.lanling.feature.feedback.datamodels.submit

import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * One tile of the feedback form's picture row, at its position in the row.
 */
abstract class FeedbackMediaItemBase(position: Int) : ListPositionedItemBase(position)
