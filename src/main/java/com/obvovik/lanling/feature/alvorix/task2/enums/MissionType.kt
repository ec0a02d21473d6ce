/*
 * Period kinds, one-time and once per day, whose numeric type fills MissionEnum.periodType.
 */
package com.obvovik.lanling.feature.alvorix.task2.enums

enum class MissionType(val type: Int, val des: String) {
    ONCE(1, "一次性任务"),
    DAILY(2, "每天一次任务")
}
