/*
 * Walks a new user without a profile through the sex, nickname, birthday and avatar pages into
 * RegisterHopeTagActivity. The RegisterModel carried in the intent is checked to hold the chosen
 * sex, the typed nickname and the birthday the page offered.
 */
package jobs.login

import backend.BackendStandIn
import com.obvovik.lanling.feature.register.activity.RegisterAvatarActivity
import com.obvovik.lanling.feature.register.activity.RegisterBirthdayActivity
import com.obvovik.lanling.feature.register.activity.RegisterHopeTagActivity
import com.obvovik.lanling.feature.register.data.RegisterModel
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L12: a new user's register basics, sex → nickname → birthday → avatar (skipped) → the label flow. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RegisterBasicsJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun newUserFillsBasics() {
        BackendStandIn.answer("/api/lanling/random-name", """{"code":0,"message":"","data":{"name":"小雨"}}""")
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        host.settle()
        // Picking the women's avatar sets the sex, and the nickname page then asks random-name
        // with sex WOMAN.
        host.tap("ivWomenAvatar").tap("next")
        assertEquals("WOMAN", host.request("/api/lanling/random-name").requestUrl!!.queryParameter("sex"))
        host.settle()
        assertEquals("小雨", host.text("name_edit_text"))
        // The typed name replaces the random one, so the model must hold "Ann" and not the random
        // name.
        host.type("name_edit_text", "Ann")
        host.tap("next")
        assertEquals(RegisterBirthdayActivity::class.java, host.top!!.javaClass)
        // The birthday is read from the field's preset value and not typed, so the later
        // comparison uses whatever the page offered.
        val birthday = host.text("birthday_edit_text")
        host.settle()
        host.tap("next")
        assertEquals(RegisterAvatarActivity::class.java, host.top!!.javaClass)
        host.settle()
        host.tap("tvJump")
        assertEquals(RegisterHopeTagActivity::class.java, host.top!!.javaClass)
        // Each page passes the model on under key_register_model. Skipping the avatar still
        // carries the three earlier values.
        val model = host.top!!.intent.getSerializableExtra("key_register_model") as RegisterModel
        assertEquals(listOf("WOMAN", "Ann", birthday), listOf(model.sex, model.nickname, model.birthday))
    }

    /** The sex page keeps Next off until a sex is picked. */
    @Test
    fun nextNeedsSex() {
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        // The login alone lands on the sex page, and next starts disabled there.
        assertEquals(false, host.find("next")!!.isEnabled)
    }
}
