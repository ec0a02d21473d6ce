package com.obvovik.lanling.feature.report.datamodels

import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * One tile of the report's picture row, at its position in the row.
 */
abstract class ReportMediaItemBase(position: Int) : ListPositionedItemBase(position)
