/*
 * Abstract media item that adds a file path to a positioned item.
 */
package com.obvovik.lanling.feature.report.datamodels

abstract class ReportMediaCommonItem(position: Int, val path: String) :
    ReportMediaItemBase(position) {
}
