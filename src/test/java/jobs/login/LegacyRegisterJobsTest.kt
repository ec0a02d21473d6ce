/*
 * Opens the one-page RegisterActivity directly by intent after a login that left the profile
 * unset. It checks that the random name fills the name field and that next posts the name, sex and
 * random avatar before MainActivity opens.
 */
package jobs.login

import android.content.Intent
import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.register.activity.RegisterActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import java.net.URLDecoder

/** L15: the legacy one-page register (nothing in the app opens it: started by its intent). */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LegacyRegisterJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** L15: a cellphone user gets a random name and avatar for the preset sex; next sends the profile and opens the main tabs. */
    @Test
    fun randomProfileSubmitted() {
        BackendStandIn.answer("/api/lanling/random-avatar", """{"code":0,"message":"","data":{"avatar":"https://img.example/m.png"}}""")
        BackendStandIn.answer("/api/lanling/random-name", """{"code":0,"message":"","data":{"name":"小雨"}}""")
        BackendStandIn.answer("/api/lanling/user-set-profile", """{"code":0,"message":"","data":{"hasSetProfile":true,
            "user":{"uid":"1001","name":"小雨","sex":"MAN"}}}""")
        // With hasSetProfile false, the login does not reach the main tabs, so the register screen
        // is opened by hand next.
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        // The key_login_type extra "cellphone" is the only input the screen gets besides the
        // stubbed answers.
        host.open(Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra("key_login_type", "cellphone"))
        host.request("/api/lanling/random-name")
        host.settle()
        assertEquals("小雨", host.text("name_edit_text"))
        host.tap("next")
        // The form body is URL-decoded so the Chinese name and the avatar URL compare as plain
        // text. contains is used, so the parameter order does not matter.
        val body = URLDecoder.decode(host.request("/api/lanling/user-set-profile").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains("name=小雨") && body.contains("sex=MAN") && body.contains("avatar=https://img.example/m.png"))
        host.settle()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}
