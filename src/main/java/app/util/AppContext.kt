package app.util

import android.content.Context

/**
 * The application context and the resources read through it (as [CommonUtils]).
 */
object AppContext {
    @JvmStatic
    fun context(): Context = CommonUtils.getAppContext()

    @JvmStatic
    fun getContext(): Context = CommonUtils.getAppContext()

    @JvmStatic
    fun getStringRes(id: Int): String = CommonUtils.getStringRes(id)

    @JvmStatic
    fun getFormattedString(id: Int, vararg args: Any?): String = CommonUtils.getStringRes(id, *args)

    @JvmStatic
    fun isFile2(path: String?): Boolean = CommonUtils.isFile2(path)
}
