/*
 * Holds a user's setting switches read from JSON. appNotification and avMatchPush default to true,
 * and the other switches fall back to optBoolean's own default. Several properties are aliases
 * over one backing field: verify and onTVEnabled read showOnTV, enable reads and writes
 * appNotification, and isAvMatchPush and pointStatisticsConfig mirror their fields. The
 * point-statistics and live-earnings configs are parsed from their own nested objects.
 */
package app.room.model

import `in`.srain.cube.request.JsonData

class UserBaseSetting(val config: JsonData) {
    var cupidAndSollatixSwitch: Boolean = config.optBoolean("cupidAndSollatixSwitch")
    var showOnTV: Boolean = config.optBoolean("showOnTV")

    /** Whether the user agreed to be shown on TV (showOnTV). */
    val verify: Boolean get() = showOnTV

    /**
     * Writing onTVEnabled changes showOnTV, so verify reads the new value as well.
     */
    var onTVEnabled: Boolean
        get() = showOnTV
        set(value) {
            showOnTV = value
        }

    /** Whether the app's own notifications are on; AppNotificationEvent sets it as enable. */
    var appNotification: Boolean = config.optBoolean("appNotification", true)

    var enable: Boolean
        get() = appNotification
        set(value) {
            appNotification = value
        }
    var avMatchPush: Boolean = config.optBoolean("avMatchPush", true)
    val isAvMatchPush: Boolean get() = avMatchPush
    var avMatchOrderDispatch: Boolean = config.optBoolean("avMatchOrderDispatch")
    var appInnerNoticeSwitch: Boolean = config.optBoolean("appInnerNoticeSwitch")
    var pointStatistics: PointStatisticsConfig = PointStatisticsConfig(config.optJson("pointStatisticsConfig"))
    val pointStatisticsConfig get() = pointStatistics
    var liveEarnings: LiveEarningsConfig = LiveEarningsConfig(config.optJson("liveEarnings"))
}
