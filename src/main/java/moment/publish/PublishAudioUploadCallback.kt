/*
 * Receives the result of the audio upload that PublishData.uploadMediaThenPost starts. On success
 * it stores the returned url as "audio", copies all builder content into postData and runs the
 * post step. On failure it posts a failed result. Both paths clear PublishData.uploading
 * afterward.
 */
package moment.publish

import app.upload.UploadListener
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent

class PublishAudioUploadCallback(
        private val postBuilder: PublishData.PostDataBuilder,
        private val postData: HashMap<String, Any>,
        private val onComplete: Runnable
) : UploadListener() {

    override fun onSuccess(url: String) {
        postBuilder.content["audio"] = url
        postData.putAll(postBuilder.content)
        onComplete.run()
        PublishData.uploading = false
    }

    override fun onFailure(exception: Exception) {
        PublishData.postResult(false)
        PublishData.uploading = false
    }

    override fun onProgress(progress: Double) {
        val uri = postBuilder.content["videoLocalPath"]
        if (uri is String) {
            // Progress is scaled and truncated, so 0.456 becomes 45; events go out only when the
            // builder holds a videoLocalPath.
            val percentage = (progress * 100).toInt()
            PublishVideoProgressEvent(uri, percentage).post()
        }
    }
}
