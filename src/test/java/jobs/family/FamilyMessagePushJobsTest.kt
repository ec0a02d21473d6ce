package jobs.family

import androidx.recyclerview.widget.RecyclerView
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.lanling.R
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The server's family message push (JOBS.md §6 G19). */
@RunWith(ShellRunner::class)
class FamilyMessagePushJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** G19: a member reading older messages is taken to the newest when the server pushes that a message reached the family chat. */
    @Test
    fun familyMessagePushShowsNewest() {
        ChatSetup.login(host)
        FamilySetup.openChat(host, chatId = "501")
        repeat(30) {
            NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("t1", SessionTypeEnum.Team, "acc_2001", "hi $it",
                """{"type":1000,"text":"hi $it"}""")))
            host.settle(3)
        }
        host.settle()
        val list = host.top!!.findViewById<RecyclerView>(R.id.message_recyclerview)
        list.scrollToPosition(0)
        host.settle()
        assertTrue(list.canScrollVertically(1))
        JobSetup.push(host, """{"key":"familyMessage","chatIds":["501"]}""", laterMs = 2000)
        assertFalse(list.canScrollVertically(1))
    }
}
