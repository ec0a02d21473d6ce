/*
 * Tests the invite screen opened from the mine tab's invite row. The @Before step stubs the invite
 * index and reward ticker answers, logs in, dismisses the first dialog, opens the screen and waits
 * for the index to load. Each test then acts on that screen: copying the code, tapping withdraw,
 * or reading the ticker.
 */
package jobs.income

import android.content.ClipboardManager
import android.content.Context
import backend.BackendStandIn
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Inviting friends (JOBS.md §10 I6): from the mine tab's invite row. */
@RunWith(ShellRunner::class)
class InviteJobsTest {

    private val host = Host()

    @Before
    fun openInvite() {
        // canWithdraw 0 is what nothingToWithdraw relies on; inviteCode equals the user's UID,
        // which copyInviteCode expects on the clipboard.
        BackendStandIn.answer("/api/lanling/invite-index", """{"code":0,"message":"","data":{"waitWithdraw":3.5,"canWithdraw":0,
            "successInviteNum":2,"inviteCode":"${JobSetup.UID}","share":"Join me"}}""")
        BackendStandIn.answer("/api/lanling/invite-reward-speaker", """{"code":0,"message":"","data":{"list":["Amy got 5 yuan","Bo got 10 yuan"]}}""")
        // Both answers are registered before login because the screen asks for them as it opens.
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("invite_layout")
        assertEquals(InviteActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/invite-index")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** I6: the invite code line copies my code to the clipboard. */
    @Test
    fun copyInviteCode() {
        host.tap("tvCopyCode")
        val clipboard = host.top!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(JobSetup.UID, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(host.top!!.getString(R.string.invite_copy_success_toast), ShadowToast.getTextOfLatestToast())
    }

    /** I6/I7 rule: with nothing to withdraw, the withdraw button only says so. */
    @Test
    fun nothingToWithdraw() {
        host.tap("tvWithdraw")
        // The class is checked again to prove the tap opened no other screen.
        assertEquals(InviteActivity::class.java, host.top!!.javaClass)
        assertEquals(host.top!!.getString(R.string.invite_cannot_withdraw_hint), ShadowToast.getTextOfLatestToast())
    }

    /** I6: the ticker's rows show the invite news alone, none of another screen's views. */
    @Test
    fun tickerRows() {
        // The ticker request is taken only here; settling lets its lines reach the flipping text.
        host.request("/api/lanling/invite-reward-speaker")
        host.settle()
        val screen = host.show()
        assertTrue(screen, Regex(" #invite_flip_text \"(Amy got 5|Bo got 10) yuan\"").containsMatchIn(screen))
        // Tab ids, tip and toolbar are matched; only one toolbar may appear, and the screen dump
        // doubles as the failure message.
        assertEquals(screen, listOf("toolbar"), Regex(" #(invite_\\w+_tab|tip|toolbar)\\b").findAll(screen).map { it.groupValues[1] }.toList())
    }
}
