/*
 * Finishes a video moment once the video is uploaded. It reads the local video's width and height,
 * stores the encoded video url and the local path with the text, and sends them through
 * PublishData.uploadMediaThenPost, which posts with type "video". An upload error posts a failed
 * result.
 */
package moment.publish

import android.net.Uri
import app.storage.VideoInfo
import app.util.CommonUtils
import callback.ObjectResultCallback

class PublishVideoUploadCallback(
        private val publishData: PublishData,
        private val text: String,
        private val audioUri: Uri?,
        private val privacyType: String
) : ObjectResultCallback {

    override fun onSuccess(`object`: Any) {
        val urls = `object` as List<String>
        // An empty url list ends here, with no post and no result event.
        if (!urls.isEmpty()) {
            val width = VideoInfo.getVideoWidth(CommonUtils.getAppContext(), publishData.videoPath)
            val height = VideoInfo.getVideoHeight(CommonUtils.getAppContext(), publishData.videoPath)
            val videoUrl = Uri.encode(urls[0] + "" + width + "" + height)
            val postData = HashMap<String, Any>()
            val builder = PublishData.PostDataBuilder()
            builder.putText(text)
            builder.content["videoUrl"] = videoUrl
            // Keeping the local path in the content lets PublishAudioUploadCallback send video
            // progress events keyed by it.
            builder.content["videoLocalPath"] = publishData.videoPath
            PublishData.uploadMediaThenPost(audioUri, postData, builder, Runnable {
                publishData.submitPostLater("video", postData, privacyType)
            })
        }
    }

    override fun onError(e: Throwable) {
        PublishData.postResult(false)
    }
}
