package jobs.setting

import androidx.appcompat.widget.SwitchCompat
import backend.BackendStandIn
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Settings (JOBS.md §11). */
@RunWith(ShellRunner::class)
class SettingJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** D1 in a release run (no app.debug setting): the settings hide the developer console's config row. */
    @Test
    fun configRowHiddenInReleaseRun() {
        SettingSetup.openSettings(host)
        assertEquals(null, host.find("settings_request_config_data"))
    }

    /** S1, S3: the privacy row opens the privacy screen; its switches show the server's settings, a change is sent. */
    @Test
    fun privacySettings() {
        BackendStandIn.answer("/api/lanling/get-privacy-setting",
            """{"code":0,"message":"","data":{"hideGuardSwitch":true,"hideGenerosityCharmSwitch":false,"hideRecommendSwitch":false}}""")
        SettingSetup.openSettings(host).tap("privacy_layout")
        assertEquals(SettingPrivacyActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-privacy-setting")
        host.settle()
        assertTrue((host.find("privacy_guard_switch") as SwitchCompat).isChecked)
        host.tap("recommend_switch")
        assertEquals("true", host.request("/api/lanling/update-privacy-setting").requestUrl!!.queryParameter("hideRecommendSwitch"))
    }
}
