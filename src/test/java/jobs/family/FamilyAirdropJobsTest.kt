package jobs.family

import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.obvovik.lanling.R
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Receiving a family airdrop (JOBS.md §6 G13). */
@RunWith(ShellRunner::class)
class FamilyAirdropJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** G13: the server pushes an airdrop ready to grab to the open family chat; the member taps its card and is shown the gift won. */
    @Test
    fun receiveFamilyAirdrop() {
        ChatSetup.login(host)
        FamilySetup.openChat(host)
        JobSetup.push(host, """{"key":"airdropRefresh","bizId":"f1","airdropBox":{"airdropSummonId":"s1","airdropNum":2}}""")
        assertEquals("2", host.text("airdropNum"))
        BackendStandIn.answer("/api/lanling/receive-airdrop-gift", """{"code":0,"message":"","data":{"hasBeenGrabbed":false,"grabAirdropCheck":true,"grabGiftName":"Rose"}}""")
        host.tap("giftAirdrop")
        val sent = host.request("/api/lanling/receive-airdrop-gift").requestUrl!!
        assertEquals(listOf("s1", "Floating_card"), listOf("airdropSummonId", "from").map { sent.queryParameter(it) })
        host.settle()
        assertEquals("恭喜抢到空投", host.text("title"))
    }

    /** G13: an airdrop grabbed already opens its receivers' list, where only the luckiest receiver's row shows the lucky label. */
    @Test
    fun grabbedAirdropMarksLuckiestReceiver() {
        ChatSetup.login(host)
        FamilySetup.openChat(host)
        JobSetup.push(host, """{"key":"airdropRefresh","bizId":"f1","airdropBox":{"airdropSummonId":"s1","airdropNum":2}}""")
        BackendStandIn.answer("/api/lanling/receive-airdrop-gift", """{"code":0,"message":"","data":{"hasBeenGrabbed":true}}""")
        BackendStandIn.answer("/api/lanling/account-airdrop-gift", """{"code":0,"message":"","data":{"grabUserGiftInfoList":[
            {"name":"Ann","giftName":"Rose","coin":10,"feelingLucky":false},{"name":"Bob","giftName":"Ring","coin":90,"feelingLucky":true}]}}""")
        host.tap("giftAirdrop")
        host.request("/api/lanling/receive-airdrop-gift")
        host.settle()
        assertEquals("s1", host.request("/api/lanling/account-airdrop-gift").requestUrl!!.queryParameter("airdropSummonId"))
        host.settle()
        val label = host.find("tvFeelingLucky")!!
        assertEquals("Bob", (label.parent as View).findViewById<TextView>(R.id.tvReceiveName).text.toString())
    }
}
