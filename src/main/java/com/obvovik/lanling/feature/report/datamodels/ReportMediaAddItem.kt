package com.obvovik.lanling.feature.report.datamodels

/**
 * The add-picture tile at the end of the report's picture row; view type 1.
 */
class ReportMediaAddItem(position: Int) : ReportMediaItemBase(position) {
    override fun getViewType(): Int = 1
}
