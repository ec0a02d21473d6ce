/*
 * Holds the moment being composed: text, up to nine images, an optional video and audio, topics
 * and privacy. addImages and buildPreviewList turn the media into a PreviewListEvent for the
 * editor. saveDraft and clearDraft store or overwrite a per-user draft. submitPost sends the
 * content to the add-feed API and reports the outcome through ResultEvent and PublishEvent. The
 * upload callbacks call the companion's uploadMediaThenPost, which uploads local audio before the
 * post runnable runs, and they share the static uploading flag.
 */
package moment.publish

import android.net.Uri
import android.text.TextUtils
import app.core.base.request.RequestBuilder
import app.storage.MmkvStore
import app.upload.UploadParam
import com.obvovik.lanling.event.moment.publish.PreviewListEvent
import com.obvovik.lanling.event.moment.publish.PublishEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaAddItem
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaImageItem
import com.obvovik.lanling.util.upload.UploadCategory
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import core.request.RequestCallback
import core.util.UriUtils
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import org.json.JSONArray
import java.io.File

class PublishData {
    /**
     * Body text; isBlank trims it, while isEmpty ignores it.
     */
    var text: String? = null
    val imageUris: MutableList<Uri>
    var original: Boolean = false
    /**
     * At most one video; when there are no images, buildPreviewList shows it as the only preview
     * item.
     */
    var videoUri: Uri? = null
    var audioUri: Uri? = null
    /**
     * Sent as one field, joined with joinToString's default ", " separator.
     */
    val topicIds: MutableList<String>
    /**
     * Set to "moment" in init; it builds the draft key and is carried by PublishEvent.
     */
    val moduleName: String
    /**
     * Defaults to "public" and is saved in the draft; submitPost takes its own privacyType
     * argument instead of reading this field.
     */
    var privacyType: String

    val videoPath: String
        get() = videoUri?.path ?: ""

    /**
     * True when there are no images, video or audio, even if text is present.
     */
    val isEmpty: Boolean
        get() = !hasImages() && !hasVideo() && audioUri == null

    val feedBelongType: String
        get() = moduleName

    /** The audio sent along with the moment. */
    val attachmentUri: Uri?
        get() = audioUri

    /** Pictures are uploaded in original quality when picked as original. */
    val highQuality: Boolean
        get() = original

    fun isMediaEmpty(): Boolean = isEmpty

    /** The video upload is tracked by the local path its progress events carry. */
    fun videoTaskId(): String = videoPath

    /** The screen closes at once while a video uploads in the background; other posts wait for their result. */
    fun shouldFinish(): Boolean = uploading

    /**
     * Always posts with type "text".
     */
    fun submitMoment(postData: HashMap<String, Any>, privacyType: String) = submitTextPost(postData, privacyType)

    init {
        imageUris = ArrayList()
        moduleName = "moment"
        topicIds = ArrayList()
        privacyType = "public"
    }

    /**
     * The limit applies to the total: holding 7 and adding 3 gives 10, which throws
     * IllegalArgumentException and skips the preview.
     */
    fun addImages(uriList: Collection<Uri>, original: Boolean) {
        imageUris.addAll(uriList)
        this.original = original
        if (imageUris.size > 9) {
            throw IllegalArgumentException("cannot exceed the limit")
        }
        buildPreviewList()
    }

    /**
     * Each item's index is its list position. With 3 images the items are images 0 to 2 plus an
     * add item at 3, and with 9 images there is no add item. With no images, a local file video
     * becomes the only item. A network video gives an empty list. In both video cases no add item
     * is shown. When there are images, the video does not appear in the preview.
     */
    fun buildPreviewList() {
        val list = ArrayList<Any>()
        for (uri in imageUris) {
            list.add(MediaImageItem(list.size, uri.toString()))
        }
        val count = list.size
        var showAddButton = count < 9
        val video = videoUri
        if (video != null) {
            // a video without images is shown alone, without the add button
            if (list.isEmpty()) {
                if (!UriUtils.isNetworkUri(video) && UriUtils.isFileUri(video)) {
                    val file = File(video.path)
                    list.add(MediaImageItem(list.size, file.absolutePath))
                }
                showAddButton = false
            }
        }
        if (showAddButton) {
            list.add(MediaAddItem(list.size))
        }
        PreviewListEvent(list).post()
    }

    fun hasVideo(): Boolean {
        return videoUri != null
    }

    fun isBlank(): Boolean {
        // Unlike isEmpty, this counts trimmed text and ignores audio.
        return TextUtils.isEmpty(text?.trim()) && !hasImages() && !hasVideo()
    }

    /**
     * Does nothing when there is no per-user store; otherwise it writes the fields as one JSON
     * string, with image uris converted to strings.
     */
    fun saveDraft() {
        val kv = MmkvStore.getUserKv()
        if (kv != null) {
            val key = "feed_publish_draft_" + moduleName
            val data = JsonData.newMap()
            data.put("text", text)
            data.put("videoUri", videoUri)
            data.put("audioUri", audioUri)
            data.put("original", original)
            data.put("imageUriList", JSONArray(CommonUtils.mapList(imageUris) { uri -> uriToString(uri) }))
            data.put("privacyType", privacyType)
            kv.putString(key, data.toString())
        }
    }

    fun clearDraft() {
        val kv = MmkvStore.getUserKv()
        kv?.putString("feed_publish_draft_" + moduleName, "")
    }

    fun hasImages(): Boolean {
        return !CommonUtils.isEmpty(imageUris)
    }

    /**
     * The video callback uses this and the image callback uses submitPostLater2; both pass
     * straight to submitPost.
     */
    fun submitPostLater(type: String, postData: HashMap<String, Any>, privacyType: String) {
        submitPost(type, postData, privacyType)
    }

    fun submitPostLater2(type: String, postData: HashMap<String, Any>, privacyType: String) {
        submitPost(type, postData, privacyType)
    }

    fun submitTextPost(postData: HashMap<String, Any>, privacyType: String) {
        submitPost("text", postData, privacyType)
    }

    /**
     * The type, privacy and joined topicIds go into the request first, and the caller's postData
     * is added after them.
     */
    fun submitPost(type: String, postData: Map<String, Any>, privacyType: String) {
        val builder = RequestBuilder.create<JsonData>(JsonData::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FEED_ADD_FEED)
        builder.requestData.addPostData("type", type)
        builder.requestData.addPostData("privacy", privacyType)
        builder.requestData.addPostData("topicIds", topicIds.joinToString())
        builder.requestData.addPostData(postData)
        builder.request.setRequestHandler(object : RequestCallback<JsonData>() {
            // Any failure posts a failed ResultEvent only.
            override fun onRequestFail(failData: FailData) {
                postResult(false)
            }

            override fun onRequestFinish(jsonData: JsonData) {
                // The success result is posted before PublishEvent, which carries the response and
                // moduleName.
                postResult(true)
                PublishEvent(jsonData, moduleName).post()
            }

            override fun processOriginData(originData: JsonData): JsonData {
                // Reduces the raw response to its "data" object.
                return originData.optJson("data")
            }
        })
        builder.request.enqueue()
    }

    /**
     * content is a LinkedHashMap, so fields keep their insertion order when copied into postData;
     * JvmField exposes it as a plain field.
     */
    open class PostDataBuilder {
        @JvmField
        val content: MutableMap<String, Any> = LinkedHashMap()

        fun putText(text: String): PostDataBuilder {
            content["text"] = text
            return this
        }
    }

    /** The content of a text moment. */
    class Content : PostDataBuilder() {
        fun setText(text: String) {
            putText(text)
        }
    }

    companion object {
        val TAG: String = PublishData.javaClass.simpleName
        /**
         * Shared by all instances; the audio upload callback clears it and shouldFinish reads it.
         */
        var uploading: Boolean = false

        var isUploading: Boolean
            get() = uploading
            @JvmName("setIsUploading") set(value) {
                uploading = value
            }

        fun notifyPublishResult(success: Boolean) = postResult(success)

        fun uploadAttachment(attachmentUri: Uri?, postData: HashMap<String, Any>, content: PostDataBuilder, runnable: Runnable) =
            uploadMediaThenPost(attachmentUri, postData, content, runnable)

        fun uriToString(uri: Uri): String {
            return uri.toString()
        }

        /**
         * Accepts any object and parses its toString().
         */
        fun toUri(uriStr: Any): Uri {
            return Uri.parse(uriStr.toString())
        }

        fun uriToString2(uri: Uri): String {
            return uri.toString()
        }

        // uploads a local audio file first; a remote audio uri is posted as it is
        fun uploadMediaThenPost(audioUri: Uri?, postData: HashMap<String, Any>, builder: PostDataBuilder, runnable: Runnable) {
            // An existing local file is uploaded first, and its upload parameters join the
            // content; the post then runs from PublishAudioUploadCallback, not here. A network uri
            // is copied as "audio". A null uri, or a local file that does not exist, is posted
            // without audio.
            if (audioUri != null && UriUtils.isFileUri(audioUri) && File(audioUri.path).exists()) {
                val audioFilePath = File(audioUri.path).absolutePath
                val uploadParam = UploadParam(audioFilePath, UploadCategory.FEED, "AUDIO", "")
                builder.content.putAll(uploadParam.toPostData())
                uploadParam.start(PublishAudioUploadCallback(builder, postData, runnable))
                return
            }
            if (audioUri != null && UriUtils.isNetworkUri(audioUri)) {
                builder.content["audio"] = audioUri.toString()
            }
            postData.putAll(builder.content)
            runnable.run()
        }

        /**
         * A failed result is the same ResultEvent marked with fail().
         */
        fun postResult(success: Boolean) {
            if (success) {
                ResultEvent().post()
            } else {
                ResultEvent().fail().post()
            }
        }
    }
}
