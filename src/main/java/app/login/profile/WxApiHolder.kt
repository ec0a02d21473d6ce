/*
 * Holds one process-wide WeChat API handle, which stays null until a caller assigns it.
 */
package app.login.profile

import com.tencent.mm.opensdk.openapi.IWXAPI

object WxApiHolder {
    var api: IWXAPI? = null

}
