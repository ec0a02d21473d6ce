/*
 * Hands the params of an install reported by the ShareTrace SDK to the register fragment, which
 * fills its invite code with them.
 */
package app.register.basic

import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener

class InstallTraceCallback(private val fragment: RegisterFirstFragment) : ShareTraceInstallListener {

    override fun onInstall(appData: AppData?) {
        // A null appData passes null here.
        fragment.fillInviteCode(appData?.paramsData)
    }

    override fun onError(code: Int, s: String?) {

    }

}
