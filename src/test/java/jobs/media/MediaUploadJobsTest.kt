package jobs.media

import backend.BackendStandIn
import com.obvovik.lanling.feature.camera.CameraActivity
import com.obvovik.lanling.feature.feedback.activity.submit.FeedbackSubmitActivity
import jobs.main.MainSetup
import jobs.chat.ChatSetup
import jobs.family.FamilySetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner
import java.net.URLDecoder

/** Media (JOBS.md §17): picking pictures from the gallery or taking a photo, and uploading them. */
@RunWith(ShellRunner::class)
class MediaUploadJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in, opens the feedback form (its route, from the fate tab's buoy) and taps its add-picture tile: the picker asks for storage access. */
    private fun addPictureToFeedback() {
        MainSetup.openBuoy(host, "https://router.app.example/feedback/submit?type=account")
        host.tap("添加")
    }

    /** X3 + X6: a gallery picture picked on the feedback form is uploaded (upload ticket, storage) and its url sent. */
    @Test
    fun pickedPictureUploadedWithFeedback() {
        addPictureToFeedback()
        MediaSetup.pickGalleryPicture(host)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"feedback/p1.png","urlPre":"https://oss.example","bucket":"b1"}}""")
        BackendStandIn.answer("/api/lanling/feedback-submit", """{"code":0,"message":"","data":{}}""")
        host.type("feedbackEdit", "See picture")
        host.tap("submitButton")
        val ticket = host.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals("feedback", ticket.queryParameter("category"))
        assertEquals("IMAGE", ticket.queryParameter("mediaType"))
        val body = URLDecoder.decode(host.request("/api/lanling/feedback-submit").body.readUtf8(), "UTF-8")
        assertEquals("type=account&text=See picture&images=https://oss.example/feedback/p1.png", body)
    }

    /** X6 rule: a failed picture upload sends no feedback; the form says so and can be submitted again. */
    @Test
    fun failedPictureUploadKeepsForm() {
        addPictureToFeedback()
        MediaSetup.pickGalleryPicture(host)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload", """{"code":1,"message":"busy","data":{}}""")
        host.type("feedbackEdit", "See picture")
        host.tap("submitButton")
        host.request("/api/lanling/app/aliyun-upload")
        host.settle()
        assertEquals("图片上传出错，请重新上传！", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), host.dialogs())
        assertEquals(FeedbackSubmitActivity::class.java, host.top!!.javaClass)
    }

    /** X3 rule: with storage access refused the picker closes with a hint and the form gets no picture. */
    @Test
    fun refusedStorageClosesPicker() {
        addPictureToFeedback()
        host.tap("buttonPositive").answerPermissions(false)
        host.settle()
        assertEquals("请检查权限是否开启哦", ShadowToast.getTextOfLatestToast())
        assertEquals(FeedbackSubmitActivity::class.java, host.top!!.javaClass)
        assertNull(host.find("drawee_view"))
    }

    /** X4: in the family chat the camera takes a photo, which goes to the chat as a picture (its upload asked for). */
    @Test
    fun photoTakenSentToFamilyChat() {
        ChatSetup.login(host)
        FamilySetup.openChat(host)
        host.settle()
        // the phone's shared storage volume (the test device has none)
        ShadowEnvironment.addExternalDir("sdcard")
        host.tap("camera")
        host.tap("buttonPositive").answerPermissions(true)
        host.settle()
        assertEquals(CameraActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"im/c1.jpg","urlPre":"https://oss.example","bucket":"b1"}}""")
        // the test device's preview surface is never created, so retake starts the preview
        host.tap("重拍").tap("拍摄")
        repeat(2) { host.settle() }
        val ticket = host.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals(listOf("im", "IMAGE"), listOf("category", "mediaType").map { ticket.queryParameter(it) })
    }
}
