package jobs.setting

import backend.BackendStandIn
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import jobs.JobSetup
import org.junit.Assert.assertEquals
import start.Host

/** The settings hub, reached the way a user does: login, the mine tab, its settings row. */
object SettingSetup {

    /** Logs in (with [config], if given, as the online report's config: the user's settings), then opens the settings hub. */
    fun openSettings(host: Host, config: String? = null): Host {
        if (config != null) BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":$config}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("setting_layout")
        assertEquals(SettingActivity::class.java, host.top!!.javaClass)
        return host
    }
}
