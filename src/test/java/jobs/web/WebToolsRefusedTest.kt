package jobs.web

import android.content.Intent
import com.obvovik.lanling.feature.web.activity.Web2Activity
import com.weldeto.haitangjiaoyou.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** The page's tools when the phone says no (JOBS.md §14 W3, W10): storage refused, QQ not installed. */
@RunWith(ShellRunner::class)
class WebToolsRefusedTest {

    private val host = Host()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun openPage() = WebSetup.openPage(host)

    @After
    fun tearDown() = host.close()

    /** W3: with storage refused nothing is saved and the user is told storage is needed. */
    @Test
    fun screenshotStorageRefused() {
        WebSetup.callFromPage(host, "screenshotAndSave", "{}")
        host.tap("buttonPositive") // the storage permission explanation
        host.answerPermissions(false)
        assertEquals("打开存储权限才可使用该功能", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }

    /** W10: without QQ the user is told QQ is missing and nothing is started. */
    @Test
    fun shareQQNotInstalled() {
        WebSetup.callFromPage(host, "shareQQ", """{"content":"come and play"}""")
        assertEquals(app.getString(R.string.invite_share_qq_not_exist_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
    }
}
