/*
 * A global log switch and an IALog sink. Both stay unset until they are assigned.
 */
package ext.report.sdk.core.log

import com.tencent.qgame.animplayer.util.IALog

object LoggerConfig {
    @JvmStatic
    var enabled = false

    @JvmStatic
    var logger: IALog? = null
}
