package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.obvovik.lanling.feature.profile.activity.UserVoiceRecordActivity
import com.weldeto.haitangjiaoyou.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner
import java.io.File

/** My profile's photos and voice (JOBS.md §9 U3, U8): picked or recorded, uploaded, then saved. */
@RunWith(ShellRunner::class)
class ProfileMediaJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U3: a picture picked in the gallery is compressed, uploaded and saved as the album's photos. */
    @Test
    fun addAlbumPhoto() {
        ProfileSetup.openMyProfile(host)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"album/p1.jpg","urlPre":"https://oss.example","bucket":"photos"}}""")
        host.tap("album_add").tap("buttonPositive")
        host.answerPermissions(true)
        host.tap("ImageView").tap("OK")
        val info = host.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals("album", info.queryParameter("category"))
        assertEquals("https://oss.example/album/p1.jpg", host.request("/api/lanling/set-photos").requestUrl!!.queryParameter("photos"))
        host.settle()
        assertEquals("User info edit photo desc: 1", host.text("album_title"))
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "oss/photos/album/p1.jpg").exists())
    }

    /** U8: a recording of 5 s or more (some 7 s here; the phone's recorder writes the file), committed, is uploaded and sent with its length; the recorder closes. */
    @Test
    fun recordVoiceIntroduction() {
        startRecording()
        repeat(5) { host.settle() }
        host.tap("audio_record_button")
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"voice/v1.aac","urlPre":"https://oss.example","bucket":"voices"}}""")
        host.tap("audio_record_commit")
        assertEquals("user_voice", host.request("/api/lanling/app/aliyun-upload").requestUrl!!.queryParameter("category"))
        val sent = host.request("/api/lanling/upload-voice").requestUrl!!
        assertEquals("https://oss.example/voice/v1.aac", sent.queryParameter("voiceUrl"))
        assertTrue(sent.queryParameter("voiceDuration")!!.toInt() >= 5)
        host.settle()
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
    }

    /** U8 rule: a recording under 5 s is refused with a toast, and the recorder stays open. */
    @Test
    fun shortVoiceIsRefused() {
        startRecording()
        host.tap("audio_record_button").tap("audio_record_commit")
        assertEquals(host.top!!.getString(R.string.user_voice_record_too_short_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(UserVoiceRecordActivity::class.java, host.top!!.javaClass)
    }

    /** U8: a failed upload closes the waiting dialog; the recorder stays open. */
    @Test
    fun voiceUploadFailureClosesDialog() {
        startRecording()
        repeat(5) { host.settle() }
        host.tap("audio_record_button")
        BackendStandIn.answer("/api/lanling/app/aliyun-upload", """{"code":1,"message":"busy","data":{}}""")
        host.tap("audio_record_commit")
        host.request("/api/lanling/app/aliyun-upload")
        host.settle()
        assertEquals(emptyList<Any>(), host.dialogs())
        assertEquals(UserVoiceRecordActivity::class.java, host.top!!.javaClass)
    }

    /** Opens the recorder from my profile's voice row (the template text shown) and starts recording. */
    private fun startRecording() {
        BackendStandIn.answer("/api/lanling/user-voice", """{"code":0,"message":"","data":{"voiceUrl":""}}""")
        ProfileSetup.openMyProfile(host)
        BackendStandIn.answer("/api/lanling/voice-template-text", """{"code":0,"message":"","data":{"text":"Read this aloud"}}""")
        host.tap("voice")
        assertEquals(UserVoiceRecordActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/voice-template-text")
        host.settle()
        assertEquals("Read this aloud", host.text("card_desc"))
        host.tap("audio_record_button").tap("buttonPositive")
        host.answerPermissions(true)
    }
}
