/*
 * Parses one promotion entry from JSON and, during construction, starts prefetching its image into
 * the Fresco disk cache. The remote URL is resolved at screen width, and the request is sized to
 * the full screen width and the screen height minus 88dp. showTime does not come from the JSON: it
 * is read from basic preferences when the model is built.
 */
package app.launch.promotion

import app.image.ImageRequestConfig
import app.ui.image.ImageUrlHelper
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.util.LocalDisplay

class PromotingImageModel(jsonData: JsonData) {

    companion object {
        val IMAGE_WIDTH = LocalDisplay.SCREEN_WIDTH_PIXELS
        /**
         * Screen height less 88dp; for example, 2340px at density 3 gives 2340 - 264 = 2076px.
         */
        val IMAGE_HEIGHT = LocalDisplay.SCREEN_HEIGHT_PIXELS - LocalDisplay.dp2px(88F)
    }

    val image = jsonData.optString("image")!!
    val url = jsonData.optString("url")!!
    val remoteUrl = ImageUrlHelper.getInstance().getRemoteUrl(image, IMAGE_WIDTH)!!
    val startTime = jsonData.optLong("startTime")
    val endTime = jsonData.optLong("endTime")
    val delay = jsonData.optLong("delay")
    val interval = jsonData.optLong("interval")
    val traceKey = jsonData.optString("traceKey")!!
    val showTime: Long =
        CommonUtils.getBasicPreferences().getLong("key_promoting_image_show_time", 0)
    val imageModel: ImageRequestConfig

    init {
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(remoteUrl)
        builder.width = LocalDisplay.SCREEN_WIDTH_PIXELS
        builder.height = IMAGE_HEIGHT
        imageModel = builder.build()

        // Runs on every construction, so building a model is enough to queue the download; the
        // returned data source is not kept, so the prefetch result is never observed here.
        val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
        val request = imageModel.imageRequest
        val priority = Priority.MEDIUM
        // Prefetch the image so it is ready when the launch screen shows it
        imagePipeline.prefetchToDiskCache(request, null, priority)
    }

    override fun toString(): String {
        return "PromotingImageModel{" +
                "image='" + image + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", delay=" + delay +
                ", interval=" + interval +
                ", traceKey='" + traceKey + '\''.toString() +
                ", showTime=" + showTime +
                '}'.toString()
    }

}
