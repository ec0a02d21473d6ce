package jobs.web

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import com.obvovik.lanling.share.ShareSuccessEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import display.AnalyticsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.io.File

/** The in-app web page's tools for the page (JOBS.md §14 W3, W7, W9, W10): the page calls the app as its bridge script does. */
@RunWith(ShellRunner::class)
class WebToolsBridgeTest {

    private val host = Host()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun openPage() = WebSetup.openPage(host)

    @After
    fun tearDown() = host.close()

    /** W3: screenshotAndSave, with storage allowed, saves the page as a JPEG and has the media scanner add it. */
    @Test
    fun screenshotAndSave() {
        WebSetup.callFromPage(host, "screenshotAndSave", "{}")
        host.tap("buttonPositive") // the storage permission explanation
        host.answerPermissions(true)
        var scan: Intent? = null
        repeat(50) { scan = scan ?: shadowOf(app).broadcastIntents.lastOrNull { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }; if (scan == null) host.settle(1) }
        val file = File(scan!!.data!!.path!!)
        assertEquals(File(Environment.getExternalStorageDirectory(), "CPPictures"), file.parentFile)
        assertEquals(0xFF.toByte(), file.readBytes()[0])
    }

    /** W7: logEvent tracks the page's event with its properties. */
    @Test
    fun logEvent() {
        WebSetup.callFromPage(host, "logEvent", """{"key":"h5_button","properties":{"button":"join"}}""")
        val tracked = AnalyticsManager.getInstance()
        val event = synchronized(tracked) { tracked.events.last { it.name == "h5_button" } } // events come in from any thread
        assertEquals("join", event.params.getString("button"))
    }

    /** W9: shareWechat with a text shares that text to a WeChat chat. */
    @Test
    fun shareWechat() {
        WebSetup.callFromPage(host, "shareWechat", """{"content":"come and play"}""")
        val req = WeChatStandIn.sentRequests.filterIsInstance<SendMessageToWX.Req>().last()
        assertEquals("come and play", (req.message.mediaObject as WXTextObject).text)
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
    }

    /** W10: shareQQ hands the text to QQ's share screen and tells the app the share was done. */
    @Test
    fun shareQQ() {
        val qq = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity") // QQ is installed
        shadowOf(app.packageManager).addActivityIfNotPresent(qq)
        shadowOf(app.packageManager).addIntentFilterForActivity(qq, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val shares = Shares().also { EventBus.getDefault().register(it) }
        WebSetup.callFromPage(host, "shareQQ", """{"content":"come and play"}""", settle = false)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(qq, started.component)
        assertEquals("come and play", started.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(1, shares.got.size)
        EventBus.getDefault().unregister(shares)
    }

    /** Takes the share events the app posts. */
    class Shares {
        val got = ArrayList<ShareSuccessEvent>()
        @Subscribe fun on(e: ShareSuccessEvent) { got.add(e) }
    }
}
