package jobs.setting

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.setting.activity.AboutUsActivity
import com.obvovik.lanling.feature.setting.activity.NotificationActivity
import com.obvovik.lanling.feature.setting.activity.SettingChatWordsActivity
import com.obvovik.lanling.feature.setting.activity.SettingPrizeActivity
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.weldeto.haitangjiaoyou.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** The settings rows (JOBS.md §11 S2, S4–S7), with the user's settings from the online report's config. */
@RunWith(ShellRunner::class)
class SettingRowsJobsTest {

    private val host = Host()

    @Before
    fun openSettings() {
        SettingSetup.openSettings(host, """{"chatContentSwitchShow":true,"chatContentSwitch":false,
            "baseSetting":{"cupidAndSollatixSwitch":true}}""")
    }

    @After
    fun tearDown() = host.close()

    /** S2: the notification row opens the notification screen; its switch, shown on, sends the setting turned off. */
    @Test
    fun notificationSetting() {
        host.tap("notification_layout")
        assertEquals(NotificationActivity::class.java, host.top!!.javaClass)
        host.tap("appNotification")
        assertEquals("false", host.request("/api/lanling/app-notification-setting").requestUrl!!.queryParameter("enable"))
    }

    /** S4: the prize-popup switch shows the user's setting; turning it off sends the change. */
    @Test
    fun prizeSetting() {
        host.tap("prize_layout")
        assertEquals(SettingPrizeActivity::class.java, host.top!!.javaClass)
        assertTrue((host.find("prize_switch") as SwitchCompat).isChecked)
        host.tap("prize_switch")
        assertEquals("false", host.request("/api/lanling/update-user-setting").requestUrl!!.queryParameter("cupidAndSollatixSwitch"))
    }

    /** S5: the chat-content row (shown when the config says so) switches the chat content on, stored and sent. */
    @Test
    fun chatWordsSetting() {
        host.tap("chat_words_layout")
        assertEquals(SettingChatWordsActivity::class.java, host.top!!.javaClass)
        assertFalse((host.find("chat_words_switch") as SwitchCompat).isChecked)
        host.tap("chat_words_switch")
        assertEquals("true", host.request("/api/lanling/chat-content-switch").requestUrl!!.queryParameter("chatContentSwitch"))
        assertTrue(UserExtra.getInstance().chatContentSwitch)
    }

    /** S6: about us checks for an update; with none newer it says so. */
    @Test
    fun checkForUpdate() {
        host.tap("about_us_layout")
        assertEquals(AboutUsActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/upgrade-check", """{"code":0,"message":"","data":{"versionCode":678}}""")
        host.tap("check_upgrade_layout")
        assertEquals("678", host.request("/api/lanling/upgrade-check").requestUrl!!.queryParameter("versionCode"))
        host.settle()
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    /** S7: the cancel-account screen asks for the state; a confirmed cancel is sent and the screen then offers to undo it. */
    @Test
    fun cancelAccount() {
        BackendStandIn.answer("/api/lanling/account-state", """{"code":0,"message":"","data":{"result":false}}""")
        host.tap("close_accounts_layout")
        assertEquals(UnregisterActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/account-state")
        host.settle()
        assertEquals("注销账户", host.text("negative_button"))
        BackendStandIn.answer("/api/lanling/account-state", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("negative_button").tap("secondary_button")
        assertEquals("action=true", host.request("/api/lanling/account-cancellation").body.readUtf8())
        host.request("/api/lanling/account-state")
        host.settle()
        assertEquals("取消注销", host.text("negative_button"))
    }

    /** S1: the charge-level row opens the charge levels with the server's prices; the chat price lists its choices. */
    @Test
    fun chargeLevels() {
        BackendStandIn.answer("/api/lanling/get-charge-level", """{"code":0,"message":"","data":{"videoCallEnable":true,
            "chatChoiceList":[{"level":1,"checkable":true,"coinDesc":"免费"},{"level":2,"coin":10,"coinDesc":"10金币/条"}],
            "voiceChoiceList":[{"level":1,"checkable":true,"coin":50,"coinDesc":"50金币/分钟"}],
            "videoChoiceList":[{"level":1,"checkable":true,"coin":100,"coinDesc":"100金币/分钟"}]}}""")
        host.tap("charge_setting_layout")
        assertEquals(ChargeLevelActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-charge-level")
        host.settle()
        assertEquals("免费", host.text("chat_charge_price"))
        assertEquals("100金币/分钟", host.text("video_call_price"))
        host.tap("chat_charge_price")
        val choices = host.find("recyclerview") as RecyclerView
        assertEquals(listOf("免费", "10金币/条"), (0 until choices.childCount).map { choices.getChildAt(it).findViewById<TextView>(R.id.price_desc).text.toString() })
    }
}
