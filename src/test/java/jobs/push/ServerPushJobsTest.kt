package jobs.push

import app.storage.MmkvStore
import com.obvovik.lanling.feature.safemode.SafeModeActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** §16 server push commands, delivered as the IM server's broadcast to a logged-in user on MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ServerPushJobsTest {

    private val host = Host()

    @Before
    fun setUp() {
        JobSetup.login(host)
    }

    @After
    fun tearDown() = host.close()

    private fun push(vararg events: String) = JobSetup.push(host, *events)

    /** P1: the server's toast. */
    @Test
    fun toastFromServer() {
        push("""{"key":"toast","desc":"服务器提示"}""")
        assertEquals("服务器提示", ShadowToast.getTextOfLatestToast())
    }

    /** P5: a minor's safe-mode switch opens the safe-mode screen. */
    @Test
    fun safeModeOpens() {
        push("""{"key":"safeMode","payload":{"youngSwitch":true}}""")
        assertEquals(SafeModeActivity::class.java, host.top!!.javaClass)
    }

    /** P18: a no-op command finishes, so the next command of the push still runs. */
    @Test
    fun noopDoesNotHoldLaterCommands() {
        push("""{"key":"noop"}""", """{"key":"toast","desc":"之后的提示"}""")
        assertEquals("之后的提示", ShadowToast.getTextOfLatestToast())
    }

    /** P18: the push opt-out flag is stored. */
    @Test
    fun receivePushFlagStored() {
        push("""{"key":"receivePush","cancelable":false}""")
        assertEquals(false, MmkvStore.getDefaultKv().getBoolean("receive_push", true))
    }

    /**
     * P10, P11, P12: a command that doesn't finish (the family chest count, an all-channel message for another group of
     * users, a tacit answer to a message not stored) holds no later push.
     */
    @Test
    fun unfinishedCommandsHoldNoLaterPush() {
        push("""{"key":"familyChest","coin":3}""")
        push("""{"key":"toast","desc":"宝箱之后"}""")
        assertEquals("宝箱之后", ShadowToast.getTextOfLatestToast())
        push("""{"key":"userConfigUpdate","data":{"config":{"group":"A"}}}""",
            """{"key":"allChannelMessage","visibleCondition":{"group":"B"}}""")
        push("""{"key":"toast","desc":"广播之后"}""")
        assertEquals("广播之后", ShadowToast.getTextOfLatestToast())
        push("""{"key":"tacitQuestion","payload":{"messageId":"m404","chatId":"2002","answers":[]}}""")
        push("""{"key":"toast","desc":"默契之后"}""")
        assertEquals("默契之后", ShadowToast.getTextOfLatestToast())
    }
}
