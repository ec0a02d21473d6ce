package display

/**
 * String checks over several values at once.
 */
object ArrayUtils {

    @JvmStatic
    fun blank(): String = ""

    @JvmStatic
    fun blankIfNull(text: String?): String = text ?: ""

    @JvmStatic
    fun isAllBlank(vararg texts: CharSequence?): Boolean = texts.all { it.isNullOrBlank() }

    @JvmStatic
    fun isAllEmpty(vararg texts: CharSequence?): Boolean = texts.all { it.isNullOrEmpty() }

    @JvmStatic
    fun isAnyEmpty(vararg texts: CharSequence?): Boolean = texts.any { it.isNullOrEmpty() }

    @JvmStatic
    fun anyBlank(vararg texts: CharSequence?): Boolean = texts.any { it.isNullOrBlank() }

    /** The first value that is not null or empty, else "". */
    @JvmStatic
    fun firstNotEmpty(vararg texts: String?): String = texts.firstOrNull { !it.isNullOrEmpty() } ?: ""

    /** Called before each request is built; there is nothing to set up. */
    @JvmStatic
    fun init() {
    }
}
