/*
 * Describes one local file to upload and drives the upload. upload starts the asynchronous chain:
 * info request, then AsyncUploadCallback, then AsyncOssCallback, then the listener. uploadSync
 * sends the same request with SyncUploadCallback and blocks on a latch until
 * BlockingUploadCallback fires. buildExtraParams reads media metadata that goes out as query data.
 * The companion uploads several files one after another on AsyncTaskRunner and returns their URLs
 * in input order.
 */
package app.upload

import android.graphics.BitmapFactory
import app.moment.photo.CollectionUtils
import app.storage.MediaInfo
import app.util.CommonUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import executor.AsyncTaskRunner
import async.runCallable
import callback.ResultCallback

/**
 * JvmOverloads gives Java callers overloads for the trailing defaults; an empty fileExtension
 * means the extension is taken from filePath.
 */
class UploadParam @JvmOverloads constructor(
    val filePath: String,
    val category: UploadCategoryKey,
    val mediaType: String,
    val chatId: String = "",
    val original: Int = 1,
    val fileExtension: String = ""
) {
    /**
     * Returns at once; the listener is called later through AsyncUploadCallback and
     * AsyncOssCallback.
     */
    fun upload(listener: UploadListener) {
        OssUploader.OssUploads.requestUploadInfo(
            this, AsyncUploadCallback(
                OssUploader, this, listener
            )
        )
    }

    fun start(listener: UploadListener) = upload(listener)

    /** The file's details that go into the post along with its url. */
    fun toPostData(): Map<String, Any> = buildExtraParams()

    /**
     * Blocks the caller until one outcome arrives, then either returns the URL or rethrows the
     * exception passed to onFailure.
     */
    @Throws(Exception::class)
    fun uploadSync(): String {
        val exceptionHolder = AtomicReference<Exception>()
        val urlHolder = AtomicReference<String>()
        // A count of one: success and failure each count down once, and either one releases await.
        val latch = CountDownLatch(1)
        val callback = BlockingUploadCallback(exceptionHolder, latch, urlHolder)
        OssUploader.OssUploads.requestUploadInfo(
            this, SyncUploadCallback(
                OssUploader, this, callback
            )
        )
        latch.await()
        // The exception is checked first, so a reported failure is rethrown unchanged.
        val e = exceptionHolder.get()
        if (e != null) {
            throw e
        }
        return CollectionUtils.checkNotNull(urlHolder.get(), "success is null")
    }

    /**
     * Which keys are set depends on mediaType, matched exactly. "IMAGE", "VIDEO" and "AUDIO" get
     * metadata; any other value, including lowercase "image", gets an empty map.
     */
    fun buildExtraParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        when (mediaType) {
            "IMAGE" -> {
                val options = BitmapFactory.Options()
                // Decodes only the bounds, so width and height are read without loading the
                // pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                val size = CommonUtils.getFileSizeKb(filePath)
                params[""] = options.outWidth
                params[""] = options.outHeight
                params["size"] = size
                // Among the three media types, only images carry original.
                params["original"] = original
            }
            "VIDEO" -> {
                params[""] = MediaInfo.getVideoWidth(CommonUtils.getAppContext(), filePath)
                params[""] = MediaInfo.getVideoHeight(CommonUtils.getAppContext(), filePath)
                params["duration"] = MediaInfo.getVideoDuration(CommonUtils.getAppContext(), filePath)
                params["size"] = CommonUtils.getFileSizeKb(filePath)
            }
            "AUDIO" -> {
                params["size"] = CommonUtils.getFileSizeKb(filePath)
                // Audio duration comes from the same MediaInfo call that video uses.
                params["duration"] = MediaInfo.getVideoDuration(CommonUtils.getAppContext(), filePath)
            }
            else -> {

            }
        }
        return params
    }

    companion object UploadParamFactory {
        /** The factory itself, for callers that reach it as `UploadParam.instance`. */
        val instance: UploadParamFactory get() = this

        /** For callbacks that take any result; the uploaded URLs are handed to them as a list. */
        @JvmName("uploadToAnyCallback")
        @Suppress("UNCHECKED_CAST")
        fun upload(
            filePathList: Collection<String>, category: UploadCategoryKey,
            mediaType: String, chatId: String, original: Int, callback: ResultCallback<in List<String>>
        ) = uploadBatch(filePathList, category, mediaType, chatId, original, callback as ResultCallback<List<String>>)

        /**
         * This overload has the same JVM erasure as the uploadToAnyCallback one, which is why that
         * one carries JvmName.
         */
        fun upload(
            filePathList: Collection<String>, category: UploadCategoryKey,
            mediaType: String, chatId: String, original: Int, callback: ResultCallback<List<String>>
        ) = uploadBatch(filePathList, category, mediaType, chatId, original, callback)

        /**
         * Returns at once: collectUploads runs inside a Callable on AsyncTaskRunner, and
         * runCallable receives that Callable together with the callback.
         */
        fun uploadBatch(
            filePathList: Collection<String>, category: UploadCategoryKey,
            mediaType: String, chatId: String, original: Int, callback: ResultCallback<List<String>>
        ) {
            val task = Callable {
                collectUploads(
                    filePathList, category, mediaType, chatId, original
                )
            }
            AsyncTaskRunner.execute {
                runCallable(task, callback)
            }
        }

        /**
         * Uploads one file at a time with uploadSync, so the result keeps input order; for
         * example, ["a.jpg", "b.jpg"] yields [urlA, urlB]. The first exception propagates, and
         * URLs already gathered are dropped. An empty collection returns an empty list without
         * sending any request.
         */
        fun collectUploads(
            filePathList: Collection<String>, category: UploadCategoryKey,
            mediaType: String, chatId: String, original: Int
        ): List<String> {
            // Presized to the input size, since each path adds one URL on success.
            val result = ArrayList<String>(filePathList.size)
            for (filePath in filePathList) {
                val param = UploadParam(
                    filePath, category, mediaType, chatId, original
                )
                val single = param.uploadSync()
                result.add(single)
            }
            return result
        }
    }

}
