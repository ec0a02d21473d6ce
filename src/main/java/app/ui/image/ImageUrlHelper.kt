package app.ui.image

/** Turns image paths into loadable urls: local files get a file scheme, remote images a width. */
class ImageUrlHelper private constructor() {

    fun isLocal(url: String?): Boolean = url != null && url.startsWith("/")

    fun resolveUrl(url: String): String = "file://$url"

    fun buildSizedUrl(url: String?, width: Int, disableDiskCache: Boolean): String? {
        if (url == null || width <= 0 || !url.startsWith("http")) {
            return url
        }
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}x-oss-process=image/resize,w_$width"
    }

    fun getRemoteUrl(image: String?, width: Int): String? = buildSizedUrl(image, width, false)

    /** Only remote pictures can be saved; a local one is already on the device. */
    fun isExcluded(url: String?): Boolean = url == null || !url.startsWith("http")

    companion object {
        private val instance = ImageUrlHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
