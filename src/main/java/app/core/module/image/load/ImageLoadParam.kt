/*
 * Wraps an image request whose width and height are in pixels. Its Builder collects a url, a width
 * and a height, with both sizes starting at 0. build copies them into an
 * ImageRequestConfig.Builder, calls buildRequest on it, and passes that builder to the
 * constructor.
 */
package app.core.module.image.load

import app.image.ImageRequestConfig

/** An image request whose size is given in pixels. */
class ImageLoadParam(builder: ImageRequestConfig.Builder<*>) : ImageRequestConfig(builder) {

    class Builder<T> {
        var width = 0
        var height = 0
        private var url: String? = null

        fun setUrl(url: String?): Builder<T> {
            this.url = url
            return this
        }

        fun build(): ImageLoadParam {
            val builder = ImageRequestConfig.Builder()
            builder.setUrl(url)
            builder.width = width
            builder.height = height
            builder.buildRequest()
            return ImageLoadParam(builder)
        }
    }
}
