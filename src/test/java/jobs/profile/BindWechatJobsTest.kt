package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** My WeChat ID on the profile (JOBS.md §9 U9): from the profile screen's WeChat row. */
@RunWith(ShellRunner::class)
class BindWechatJobsTest {

    private val host = Host()

    @Before
    fun openBindWechat() {
        BackendStandIn.answer("/api/lanling/get-wechat", """{"code":0,"message":"","data":{"wechat":"wx_ann"}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("imgEditUserInfo")
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
        host.tap("bind_wechat_layout")
        assertEquals(BindWechatActivity::class.java, host.top!!.javaClass)
        assertEquals(JobSetup.UID, host.request("/api/lanling/get-wechat").requestUrl!!.queryParameter("userId"))
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** U9: the stored WeChat ID is shown; a new one is sent and, bound, the screen closes. */
    @Test
    fun bindWechat() {
        assertEquals("wx_ann", host.text("edit_text"))
        BackendStandIn.answer("/api/lanling/bind-wechat", """{"code":0,"message":"","data":{"result":true}}""")
        host.type("edit_text", "wx_new")
        shadowOf(host.top).clickMenuItem(R.id.save)
        assertEquals("wx_new", host.request("/api/lanling/bind-wechat").requestUrl!!.queryParameter("wechat"))
        host.settle()
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
    }

    /** U9 rule: an ID the server refuses keeps the screen open and asks for a correct one. */
    @Test
    fun wechatRefused() {
        BackendStandIn.answer("/api/lanling/bind-wechat", """{"code":0,"message":"","data":{"result":false}}""")
        host.type("edit_text", "??")
        shadowOf(host.top).clickMenuItem(R.id.save)
        host.request("/api/lanling/bind-wechat")
        host.settle()
        assertEquals("微信格式不正确，请填写正确微信号", ShadowToast.getTextOfLatestToast())
        assertEquals(BindWechatActivity::class.java, host.top!!.javaClass)
    }
}
