package jobs.call

import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V5 (JOBS.md §4): a gift from the other side during a video call. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoCallGiftJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V5: Lin's gift message arrives during the connected call; the call screen acknowledges it by its bill. */
    @Test
    fun giftDuringVideoCall() {
        CallSetup.connectVideoCall(host)
        host.settle()
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage(CallSetup.PEER, SessionTypeEnum.P2P, "acc_${CallSetup.PEER}", "[gift]",
            """{"type":1003,"attrs":{"gift":{"from":"video_call","billId":"b7","toUid":"1001","giftKey":"rose"}}}""")))
        assertEquals("billId=b7", host.request("/api/lanling/receive-gift").body.readUtf8())
    }
}
