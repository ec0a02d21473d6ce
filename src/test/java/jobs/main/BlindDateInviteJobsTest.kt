package jobs.main

import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteGuestDialog
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import jobs.JobSetup
import jobs.push.PushSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** M11: the system's blind-date invite push. */
@RunWith(ShellRunner::class)
class BlindDateInviteJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in and gets the blindDateInvite push: Bob is invited as a guest of a matchmaker's room. */
    private fun invite() {
        JobSetup.login(host).tap("buttonNegative")
        JobSetup.push(host, """{"key":"blindDateInvite","inviteUserInfo":{"sex":"MAN","name":"Bob","age":"28"},
            "liveInviteInfo":{"tag":"ROOM_TAG_FRIEND","sex":"WOMAN","desc":"来聊聊"}}""")
    }

    /** M11: the invite shows the guest and the host's words; refusing closes it and tells the server. */
    @Test
    fun systemInviteRefused() {
        invite()
        assertEquals(OuterBlindDateSystemInviteGuestDialog::class.java.name, PushSetup.dialogOnTop(host))
        assertEquals("Bob", host.text("tvNickname"))
        assertEquals("红娘说: ", host.text("tvHostSaid"))
        assertEquals("来聊聊", host.text("tvHostSaidContent"))
        host.tap("refuse_button")
        assertEquals("other", host.request("/api/lanling/system-invite-dismiss").requestUrl!!.queryParameter("type"))
        assertNotEquals(OuterBlindDateSystemInviteGuestDialog::class.java.name, PushSetup.dialogOnTop(host))
    }

    /** M11: joining as an onlooker opens the room list. */
    @Test
    fun systemInviteJoinedAsOnlooker() {
        invite()
        host.tap("flFreeJoinOnLooker")
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
    }
}
