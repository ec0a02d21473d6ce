package jobs.main

import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import jobs.JobSetup
import jobs.push.PushSetup
import org.junit.After
import org.junit.Assert.assertEquals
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

    /** M11: a blindDateInvite push hands the invited guest and the inviting room's host on to the app's bus. */
    @Test
    fun systemInviteHandedOn() {
        JobSetup.login(host)
        val posted = PushSetup.Posted()
        JobSetup.push(host, """{"key":"blindDateInvite","inviteUserInfo":{"sex":"MAN","name":"Bob","age":"28"},
            "liveInviteInfo":{"tag":"ROOM_TAG_PRIVACY","sex":"WOMAN","desc":"来聊聊"}}""")
        val info = posted.last<BlindDateSystemInviteEvent>().systemBlindDateInfo
        assertEquals("Bob", info.inviteUserInfo.name)
        assertEquals("ROOM_TAG_PRIVACY", info.liveInviteInfo.tag)
        assertEquals("来聊聊", info.liveInviteInfo.desc)
    }
}
