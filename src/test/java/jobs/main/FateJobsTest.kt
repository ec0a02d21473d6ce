package jobs.main

import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The fate tab (JOBS.md §2 M5–M10): recommended and nearby users, preference, entry cards, reward, TV strip. */
@RunWith(ShellRunner::class)
class FateJobsTest {

    private val host = Host()

    @Before
    fun firstStart() = LaunchHelper.setUserProtocolAgreed(false)

    @After
    fun tearDown() {
        System.clearProperty("device.location")
        host.close()
    }

    private fun login(vararg answers: Pair<String, String>) {
        for ((path, data) in answers) BackendStandIn.answer(path, """{"code":0,"message":"","data":$data}""")
        JobSetup.login(host)
    }

    /** M5: the fate list shows the recommended users the server sends. */
    @Test
    fun browseRecommendedUsers() {
        login("/api/lanling/fate-user-list" to """{"list":[{"user":{"uid":"3001","name":"Cat","sex":"MAN"},
            "tag":"25岁","soliloquy":"hello"}]}""")
        host.request("/api/lanling/fate-user-list")
        (host.find("main_tab_fate_view_pager") as ViewPager).currentItem = 1
        host.settle()
        assertEquals("Cat", host.text("name"))
        assertEquals("搭讪", host.text("sollatix_button"))
        host.tap("buttonNegative").tap("Cat") // past the location permission explanation
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
        assertEquals("3001", (host.top!!.intent.getSerializableExtra("key_user") as User).uid)
    }

    /** M6: with location allowed, the phone's location (the run's setting) is saved to the profile as an address and the nearby list loads. */
    @Test
    fun browseNearbyUsers() {
        System.setProperty("device.location", "30.5,114.25")
        login("/api/lanling/address" to """{"province":"湖北","city":"武汉","county":"洪山"}""",
            "/api/lanling/fate-nearby-user-list" to """{"list":[{"user":{"uid":"3002","name":"Dan","sex":"MAN"},"tag":"1km"}]}""")
        host.tap("buttonPositive").answerPermissions(true)
        val address = host.request("/api/lanling/address").requestUrl!!
        assertEquals("114.25", address.queryParameter("lon"))
        assertTrue(host.request("/api/lanling/user-set-profile").body.readUtf8().contains("city=%E6%AD%A6%E6%B1%89"))
        host.request("/api/lanling/fate-nearby-user-list")
        host.settle()
        assertEquals("Dan", host.text("name"))
        host.tap("Dan")
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
    }

    /** M7: a saved preference reloads the fate list with its filter; reset asks the server and closes. */
    @Test
    fun setAndResetPreference() {
        login()
        host.request("/api/lanling/fate-user-list")
        host.tap("buttonNegative").tap("preference") // past the location permission explanation
        host.tap("sex_man_text").tap("verify_verified_text").tap("button")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        val list = host.request("/api/lanling/fate-user-list").requestUrl!!
        assertEquals("MAN", list.queryParameter("sex"))
        assertEquals("verified", list.queryParameter("verify"))
        host.tap("preference").tap("clear")
        host.request("/api/lanling/reset-fate-preference")
        host.settle()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/fate-user-list")
    }

    /** M8: the entry settings show the greeting and only the visible entry cards with their tips. */
    @Test
    fun homeEntryCards() {
        login("/api/lanling/entry-setting" to """{"greetingInfo":{"mainTitle":"下午好","subTitle":"今天也要开心"},
            "family":{"tip":"3人在线"},"lantaRen":{"visible":false},"liveRoom":{"visible":false},"joinedFamily":true}""",
            "/api/lanling/home-dialog-list" to """["goddess_mission_high_quality"]""",
            "/api/lanling/female-sys-panel-info" to """{"taskTitle":"每日任务","taskDesc":"回复3条消息","rewardDesc":"+50积分"}""")
        host.request("/api/lanling/entry-setting")
        host.request("/api/lanling/female-sys-panel-info")
        host.tap("buttonNegative")
        assertEquals("下午好", host.text("title"))
        assertEquals("3人在线", host.text("family_indicator"))
        assertEquals(null, host.find("av_room_enter"))
        assertEquals("回复3条消息", host.text("overlay_text_three"))
    }

    /** M8: with the list of hidden banners never fetched (its request failed), the room entry still opens the room list. */
    @Test
    fun roomEntryWithoutHiddenBannerList() {
        BackendStandIn.answer("/api/lanling/hide-banner-list", """{"code":1,"message":"busy","data":{}}""")
        login("/api/lanling/room-tags" to """{"tag":[]}""")
        host.tap("buttonNegative").tap("av_room_enter")
        host.request("/api/lanling/room-tag-list")
        host.settle()
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
    }

    /** M9: the new-user reward icon opens the task dialog; claiming a finished task asks the server and closes it.
     *  The home activity banner (M3), from the config the app keeps, shows beside the icon, and both take a finger. */
    @Test
    fun claimNewUserReward() {
        val buoy = """{"activityIcon":"https://img.example/buoy.png","show":true,"popUpsKey":"app://router.example/buoy"}"""
        val advertise = """{"activityIcon":"https://img.example/ad.png","activityIsShow":true,"activityUrl":"https://h5.example/ad"}"""
        login("/api/lanling/new-user-reward" to """{"showIconEnable":true,"taskList":[{"hadFinish":true,"taskType":"register"},
            {"forwardUrl":"app://router.example/verify"},{}]}""", "/api/lanling/entry-setting" to """{"buoyList":[$buoy,$buoy]}""",
            "/api/lanling/remote-config-get-remote-configs" to """{"hash":"h1","configs":{"features.activities.homeAdvertise":[$advertise]}}""")
        host.request("/api/lanling/remote-config-get-remote-configs")
        host.request("/api/lanling/new-user-reward")
        host.request("/api/lanling/entry-setting")
        host.tap("buttonNegative").settle(110) // the app asks for its buoys at most every 10 s: the user comes back after that
        host.relaunch().tap("buttonPositive").answerPermissions(true) // the config the app keeps shows the banner from the start
        host.request("/api/lanling/new-user-reward")
        host.request("/api/lanling/entry-setting")
        host.tap("buttonNegative")
        assertTrue(host.find("activity_banner_layout")!!.isShown)
        val pager = host.find("viewpager") as ViewPager
        assertTrue(pager.isShown && pager.adapter!!.count == 2)
        host.tap("new_user_reward_icon")
        assertEquals("领取奖励", host.text("btnReceiveAward"))
        host.tap("btnReceiveAward")
        assertEquals("register", host.request("/api/lanling/receive-new-user-reward").requestUrl!!.queryParameter("taskType"))
        host.request("/api/lanling/new-user-reward")
        host.settle()
        assertEquals(null, host.find("btnReceiveAward"))
        host.tap("imageview", last = true)
        assertTrue(host.top!!.intent.getStringExtra("url")!!.startsWith("https://h5.example/ad?"))
    }

    /** M3: a banner whose animation the app does not list shows its icon instead, which opens its page. */
    @Test
    fun bannerWithUnlistedAnimationShowsIcon() {
        val advertise = """{"activityIcon":"https://img.example/ad.png","activityIsShow":true,"activitySvgaKey":"ad.svga","activityUrl":"https://h5.example/ad"}"""
        login("/api/lanling/remote-config-get-remote-configs" to """{"hash":"h1","configs":{"features.activities.homeAdvertise":[$advertise]}}""")
        host.request("/api/lanling/remote-config-get-remote-configs")
        host.relaunch().tap("buttonPositive").answerPermissions(true)
        host.tap("buttonNegative").tap("imageview", last = true)
        assertTrue(host.top!!.intent.getStringExtra("url")!!.startsWith("https://h5.example/ad?"))
    }

    /** M10: the TV strip shows the server's broadcasts; its lock opens the on-TV page, where agreeing is sent. */
    @Test
    fun onTvStrip() {
        login("/api/lanling/tv-list" to """{"list":[{"content":"Bob 上电视了","duration":3}]}""")
        host.request("/api/lanling/tv-list")
        host.tap("buttonNegative")
        assertEquals("Bob 上电视了", host.text("on_tv_text"))
        host.tap("flip_lock")
        assertEquals(HowToBeOnTVActivity::class.java, host.top!!.javaClass)
        host.tap("ontv_agree")
        assertEquals("showOnTV=true", host.request("/api/lanling/on-tv-setting").body.readUtf8())
    }
}
