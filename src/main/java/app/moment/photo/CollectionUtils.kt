package app.moment.photo

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.CacheDirInfo
import app.util.CommonUtils
import com.obvovik.base.utils.extensions.Md5ChunkReader
import com.obvovik.base.view.list.GridSpacingItemDecoration
import io.reactivex.SingleEmitter
import e.i0.app.init.ToastHelper
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Helpers for lists and maps, device state, app files and time labels.
 */
object CollectionUtils {

    // ---- lists, sets, maps ----

    @JvmStatic
    fun <T> asList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** The items of an array, as a list. */
    @JvmName("arrayAsList")
    fun <T> asList(items: Array<out T>): List<T> = items.asList()

    @JvmStatic
    fun <T> copyList(list: Collection<T>?): ArrayList<T> = if (list == null) ArrayList() else ArrayList(list)

    @JvmStatic
    fun <T> toSet(vararg items: T): MutableSet<T> = linkedSetOf(*items)

    @JvmStatic
    fun <T> contains(items: Array<T>, item: T): Boolean = items.contains(item)

    /** The value under [key]; when there is none, [defaultValue] is stored there and returned. */
    @JvmStatic
    fun <K, V> getOrPut(map: MutableMap<K, V>, key: K, defaultValue: V): V = map.getOrPut(key) { defaultValue }

    @JvmStatic
    fun removeNulls(list: MutableList<*>?) {
        list?.removeAll { it == null }
    }

    @JvmStatic
    fun <T : Comparable<T>> sort(list: MutableList<T>) {
        list.sort()
    }

    /** A JSON object's members as a map, as the IM SDK takes extensions. */
    @JvmStatic
    fun toExtensionMap(json: JSONObject?): Map<String, Any> {
        val map = HashMap<String, Any>()
        json?.keys()?.forEach { key -> map[key] = json.get(key) }
        return map
    }

    /** Width and height as a pair; null when there is no size. */
    @JvmStatic
    fun sizeOf(size: android.util.Size?): android.util.Pair<Int, Int>? =
        if (size == null) null else android.util.Pair(size.width, size.height)

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    // ---- grids ----

    /** Lays [recyclerView] out in [spanCount] columns with the given gaps in dp. */
    @JvmStatic
    fun setupGrid(spanCount: Int, horizontalDp: Int, verticalDp: Int, includeEdge: Boolean, recyclerView: RecyclerView?) {
        recyclerView ?: return
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        addItemDecorationInDP(recyclerView, spanCount, horizontalDp, verticalDp, includeEdge)
    }

    /** Adds gaps in dp between the cells of a grid of [spanCount] columns. */
    @JvmStatic
    fun addItemDecorationInDP(recyclerView: RecyclerView?, spanCount: Int, horizontalDp: Int, verticalDp: Int, includeEdge: Boolean) {
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(spanCount, horizontalDp, verticalDp, includeEdge))
    }

    // ---- device ----

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Whether some activity can handle [intent]. */
    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent?): Boolean =
        intent != null && context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Whether the app may record audio for a call. */
    @JvmStatic
    fun hasCallPermissions(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** Whether notifications are on for the app, the channel [groupId] and each of [channelIds]. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context, groupId: String, channelIds: Array<String>): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) return false
        if (manager.getNotificationChannelGroup(groupId)?.isBlocked == true) return false
        return channelIds.all { (manager.getNotificationChannel(it)?.importance ?: NotificationManager.IMPORTANCE_DEFAULT) != NotificationManager.IMPORTANCE_NONE }
    }

    // ---- files ----

    /** The app's files folder, on external storage when [external] is true and there is one. */
    @JvmStatic
    fun getResourceDir(context: Context, external: Boolean): String {
        val dir = if (external) context.getExternalFilesDir(null) ?: context.filesDir else context.filesDir
        return dir.absolutePath
    }

    /** The app's cache folder, on external storage when [external] is true and there is one. */
    @JvmStatic
    fun getCacheDirPath(context: Context, external: Boolean): String {
        val dir = if (external) context.externalCacheDir ?: context.cacheDir else context.cacheDir
        return dir.absolutePath
    }

    /** Sets a bottom sheet's peek height, its state and whether it skips the collapsed state. */
    @JvmStatic
    fun setupBottomSheet(behavior: BottomSheetBehavior<View>, peekHeight: Int, state: Int, skipCollapsed: Boolean) {
        behavior.peekHeight = peekHeight
        behavior.state = state
        behavior.skipCollapsed = skipCollapsed
    }

    /** A cache folder [name] in the app's cache folder, made if missing, with the room it is to have. */
    @JvmStatic
    fun getDiskCacheDir(context: Context, name: String, requireSize: Long): CacheDirInfo {
        val dir = File(context.cacheDir, name)
        dir.mkdirs()
        return CacheDirInfo(dir, requireSize)
    }

    /** The file's MD5 as lowercase hex. */
    @JvmStatic
    fun fileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { stream ->
            val buffer = ByteArray(8192)
            generateSequence(Md5ChunkReader(stream, buffer)).forEach { digest.update(buffer, 0, it) }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Downloads [url] into the app's cache folder and emits the file. */
    @JvmStatic
    fun downloadTo(url: String, emitter: SingleEmitter<File>) {
        try {
            val dir = File(CommonUtils.getAppContext().cacheDir, "download")
            dir.mkdirs()
            val file = File(dir, url.hashCode().toUInt().toString(16) + "_" + url.substringAfterLast('/').substringBefore('?'))
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body ?: throw java.io.IOException("empty response for $url")
                if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code + " for " + url)
                file.outputStream().use { body.byteStream().copyTo(it) }
            }
            emitter.onSuccess(file)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /** Downloads the video at [url] into the public Movies folder, off the main thread, and has the media scanner index it. */
    @JvmStatic
    fun saveVideo(url: String) {
        Thread {
            try {
                val dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES)
                dir.mkdirs()
                val file = File(dir, "video_" + System.currentTimeMillis() + ".mp4")
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body ?: throw java.io.IOException("empty response for $url")
                    if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code + " for " + url)
                    file.outputStream().use { body.byteStream().copyTo(it) }
                }
                android.media.MediaScannerConnection.scanFile(CommonUtils.getAppContext(), arrayOf(file.path), null, null)
                ToastHelper.getInstance().showToast("视频已保存到相册", true)
            } catch (e: Exception) {
                ToastHelper.getInstance().showToast("视频保存失败", true)
            }
        }.start()
    }

    @JvmStatic
    fun showPermissionDenied() {
        ToastHelper.getInstance().showToast("存储权限未打开，无法保存视频", true)
    }

    @JvmStatic
    fun showPermissionNeverAsk(permission: String) {
        ToastHelper.getInstance().showToast("请在系统设置中开启存储权限", true)
    }

    /** The file name's extension without the dot, or "". */
    @JvmStatic
    fun getExtension(path: String?): String = File(path ?: "").extension

    @JvmStatic
    fun readAssetText(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }

    // ---- time labels ----

    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

    /** A moment, in milliseconds, as date and time. */
    @JvmStatic
    fun formatTime(timeMillis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timeMillis))

    /** Seconds as HH:mm:ss. */
    @JvmStatic
    fun formatCountdown(seconds: Number): String {
        val s = seconds.toLong()
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    /** Seconds as mm:ss. */
    @JvmStatic
    fun getMinutesAndSecondsLabel(seconds: Number): String {
        val s = seconds.toLong()
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
