package app.launch.promotion

import app.image.ImageRequestConfig
import base.image.ImageUrlHelper
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import common.util.CommonUtil
import e.m.a.i.a_2
import `in`.srain.cube.request.JsonData
import display.f

class PromotingImageModel(jsonData: JsonData) {

    companion object {
        val IMAGE_WIDTH = f.a
        val IMAGE_HEIGHT = f.b - f.a(88F)
    }

    /**
     * Each !! below makes construction throw NullPointerException when the value is null.
     */
    val image = jsonData.optString("image")!!
    val url = jsonData.optString("url")!!
    val remoteUrl = ImageUrlHelper.getInstance().getRemoteUrl(image, IMAGE_WIDTH)!!
    val startTime = jsonData.optLong("startTime")
    val endTime = jsonData.optLong("endTime")
    val delay = jsonData.optInt("delay")
    val interval = jsonData.optLong("interval")
    val traceKey = jsonData.optString("traceKey")!!
    /**
     * Read once at construction, so later changes to this preference are not seen by this
     * instance.
     */
    val showTime: Long =
        CommonUtil.getBasicPreferences().getLong("key_promoting_image_show_time", 0)
    val imageModel: ImageRequestConfig

    init {
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(remoteUrl)
        builder.width = f.a
        builder.height = IMAGE_HEIGHT
        imageModel = builder.build()

        val pipelineFactory = ImagePipelineFactory.u
        a_2.a(pipelineFactory, "ImagePipelineFactory was not initialized!")
        // Creates pipelineFactory.k on first use and reuses the same instance afterwards.
        if (pipelineFactory.k == null) {
            pipelineFactory.k = pipelineFactory.a()
        }
        val imagePipeline = pipelineFactory.k
        val request = imageModel.imageRequest
        val priority = Priority.MEDIUM
        // Prefetch the image so it is ready when the launch screen shows it
        if (!imagePipeline.d.get()) {
            // When imagePipeline.d is false, no request is submitted and construction still
            // completes.
            a_2.a(ImagePipeline.l)
        } else {
            // Exceptions from the prefetch go to a_2.a instead of propagating, so saving the
            // promoting image never fails because of the download.
            try {
                val settable = imagePipeline.a.b(request)
                imagePipeline.a(
                    settable,
                    request,
                    ImageRequest.RequestLevel.FULL_FETCH,
                    null,
                    priority,
                    null
                )
            } catch (exception: Exception) {
                a_2.a(exception)
            }
        }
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
