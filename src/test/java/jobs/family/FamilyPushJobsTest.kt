package jobs.family

import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.R
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Server pushes to the family chat (JOBS.md §6 G19). */
@RunWith(ShellRunner::class)
class FamilyPushJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** G19: a member's entry effect pushed by the server plays in the open family chat as a barrage with its text (hidden again when played). */
    @Test
    fun entryEffectPlaysInFamilyChat() {
        ChatSetup.login(host)
        FamilySetup.openChat(host)
        JobSetup.push(host, """{"key":"familySpecialEffect","dressUpType":"entry_special_effect","desc":"Bob comes in"}""")
        val barrage = host.top!!.findViewById<ViewGroup>(R.id.av_room_barrage_level_layout)
        assertEquals("Bob comes in", barrage.getChildAt(0).findViewById<TextView>(R.id.level_barrage_title).text.toString())
    }
}
