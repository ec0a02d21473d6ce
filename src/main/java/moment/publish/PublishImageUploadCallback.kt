/*
 * Finishes an image moment once the new images are uploaded. It appends the uploaded urls after
 * the urls already known, puts them with the text into a PostDataBuilder, and sends it through
 * PublishData.uploadMediaThenPost, which posts with type "image". An upload error posts a failed
 * result.
 */
package moment.publish

import android.net.Uri
import callback.ObjectResultCallback

class PublishImageUploadCallback(
        private val existingUrls: List<String>,
        private val publishData: PublishData,
        private val text: String,
        private val audioUri: Uri?,
        private val privacyType: String
) : ObjectResultCallback {

    override fun onSuccess(`object`: Any) {
        val uploadedUrls = `object` as List<String>
        // Existing urls come first, so [a, b] plus uploaded [c] is sent as "a,b,c".
        val allUrls = ArrayList<String>(existingUrls.size + uploadedUrls.size).apply {
            addAll(existingUrls)
            addAll(uploadedUrls)
        }
        val postData = HashMap<String, Any>()
        val builder = PublishData.PostDataBuilder()
        builder.putText(text)
        builder.content["images"] = allUrls.joinToString(",")
        PublishData.uploadMediaThenPost(audioUri, postData, builder, Runnable {
            publishData.submitPostLater2("image", postData, privacyType)
        })
    }

    override fun onError(e: Throwable) {
        PublishData.postResult(false)
    }
}
