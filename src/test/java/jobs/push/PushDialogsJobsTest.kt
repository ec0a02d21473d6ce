package jobs.push

import android.os.Looper
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.obvovik.lanling.feature.user.model.UserExtra
import jobs.JobSetup
import jobs.push.PushSetup.dialogOnTop
import jobs.JobSetup.push
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import java.time.Duration

/** §16 server pushes that put a dialog or a notice over the screen of a logged-in user on MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PushDialogsJobsTest {

    private val host = Host()

    @Before
    fun setUp() {
        JobSetup.login(host)
        host.tap("buttonNegative") // the fate tab's location dialog
    }

    @After
    fun tearDown() = host.close()

    /** P2: a plain server dialog with its title and button. */
    @Test
    fun normalDialogFromServer() {
        push(host, """{"key":"normalDialog","title":"通知","message":"今晚维护","button":"知道了","url":""}""", laterMs = 300)
        assertEquals("com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog", dialogOnTop(host))
        assertEquals("通知", host.text("title"))
    }

    /** P2: the server's common dialog (its title, content and close icon over a fixed-size card). */
    @Test
    fun commonDialogFromServer() {
        push(host, """{"key":"commonDialog","title":"新春活动","content":"今晚八点开抢","renderType":"fixed"}""", laterMs = 300)
        assertEquals("com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2", dialogOnTop(host))
        assertEquals("新春活动", host.text("title_text"))
        assertEquals("今晚八点开抢", host.text("content_text"))
    }

    /** P2: a common dialog that comes while the launch screen shows waits 5 s before it shows. */
    @Test
    fun commonDialogWaitsOnLaunchScreen() {
        host.relaunch()
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[
            {"key":"commonDialog","title":"新春活动","content":"今晚八点开抢","renderType":"fixed"}]}}"""))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(host.show(), "新春活动" in host.show())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(host.show(), "新春活动" in host.show())
    }

    /** P3: an in-app message notice drops in over the screen (2 s after the push, for 5 s). */
    @Test
    fun appNoticeShown() {
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[
            {"key":"appNotice","nickName":"Bob","content":"你好呀","avatar":"","router":""}]}}"""))
        assertEquals("你好呀", host.text("tvContent"))
    }

    /** P6: a charm level-up stores the new level and shows the celebration. */
    @Test
    fun charmingLevelUp() {
        push(host, """{"key":"charmingLevelUp","user":${JobSetup.USER},"charmingLevelUpInfo":{"level":5,"value":300,"icon":"","message":"升级啦"}}""")
        assertEquals(5, UserExtra.getInstance().charmLevel)
        assertEquals("charming.levelup.dialog.CharmingLevelUpDialog", dialogOnTop(host))
    }

    /** P7: a bought VIP is celebrated. */
    @Test
    fun vipBought() {
        push(host, """{"key":"buyVipSuccess","icon":"https://img.example/vip.png"}""")
        assertEquals("app.vip.fragment.VipBuySuccessDialog", dialogOnTop(host))
    }

    /** P13: the server asks the user to appraise the other side of a call. */
    @Test
    fun appraiseInvite() {
        push(host, """{"key":"inviteDialog","payload":{"otherUid":"2001"}}""", laterMs = 300)
        assertEquals("app.videocall.appraise.BeautyAppraiseDialog", dialogOnTop(host))
    }

    /** Queued dialogs: one of higher priority that comes while another shows is shown once that one closes. */
    @Test
    fun higherQueuedDialogAfterClose() {
        push(host, """{"key":"goddessFirstOpen","payload":{"startTime":"10:00","endTime":"12:00","router":""}}""")
        push(host, """{"key":"goddessUpLevel","payload":{"startTime":"10:00","endTime":"12:00","titleIcon":"","titleUrl":"",
            "task":[{"taskIcon":"","taskContent":"接听10次","taskRewardContent":"20"}]}}""")
        host.tap("imgClose")
        assertEquals("com.obvovik.lanling.feature.goddess.dialog.GoddessTaskUpLevelDialogFragment", dialogOnTop(host))
    }
}
