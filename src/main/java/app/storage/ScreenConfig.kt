package app.storage

/**
 * Screen measures kept while the app runs.
 */
class ScreenConfig {
    /** The top padding (px) of a collapsing page header. */
    var headerTopPadding: Int = 0

    companion object {
        @JvmField
        var instance: ScreenConfig? = null
    }
}
