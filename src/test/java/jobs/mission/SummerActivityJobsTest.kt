package jobs.mission

import android.view.View
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N8 (JOBS.md §13): the summer activity the server pushes into an open chat. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SummerActivityJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N8: in the chat opened from Lily's page, the summer activity push for Lily shows the intimacy lottery entry. */
    @Test
    fun summerActivityInChat() {
        ChatSetup.login(host)
        ChatSetup.openChatFromPage(host)
        summerLottery()
    }

    /** N8: the same push in the chat opened by its chat id (Lily's row on the messages tab). */
    @Test
    fun summerActivityInListedChat() {
        ChatSetup.login(host)
        ChatSetup.openChatFromList(host)
        summerLottery()
    }

    private fun summerLottery() {
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        val lottery = host.top!!.findViewById<View>(R.id.flIntimacyLottery)
        assertEquals(View.GONE, lottery.visibility)
        JobSetup.push(host, """{"key":"summerActivity","payload":{"isShow":true,"toUid":"${ChatSetup.PEER}","value":3,"maxValue":10}}""")
        assertEquals(View.VISIBLE, lottery.visibility)
    }
}
