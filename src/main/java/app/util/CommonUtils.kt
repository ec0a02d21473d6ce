package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spanned
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.click.ClickListenerAdapter
import app.click.DebouncedLambdaClickListener
import app.click.LambdaClickListener
import app.room.effect.BundleWrapper
import app.room.effect.putBooleanParam
import app.room.effect.putIntParam
import app.room.effect.putLongParam
import app.room.effect.putStringParam
import app.user.UserSession
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.obvovik.base.AppDatabase
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.util.extension.dp
import e.i0.app.DatabaseAction
import e.i0.app.DatabaseQuery
import e.i0.app.init.ActivityHolder
import `in`.srain.cube.request.JsonData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Modifier
import java.net.URLDecoder
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.core.base.runtime.log.LogEvent
import org.json.JSONArray
import org.json.JSONException

/**
 * Static helpers shared by the whole app: view visibility and tags, resources, analytics bundles
 * and Rx. Kotlin files also import the extension forms one by one (`import app.util.CommonUtils.hideView`).
 */
@Suppress("UNCHECKED_CAST")
object CommonUtils {

    /** The image pipeline's network fetcher, set at start-up. */
    @JvmField
    var flagsConfig: NetworkFetcher<*>? = null

    /** The server push table that ServerEventDispatcher asks for each pushed event's command. */
    @JvmField
    var serverPushPoxy: Any? = null

    // ---- visibility ----

    /** Shows an entry's view as the entry says: gone unless visible, disabled unless available. */
    @JvmStatic
    fun bindEntry(view: View?, entry: app.dialog.entry.model.DialogEntryBase) {
        view ?: return
        view.visibility = if (entry.visible) View.VISIBLE else View.GONE
        view.isEnabled = entry.available
    }

    /** Lets an entry's view pulse while its entry asks for the animation, and stops it otherwise. */
    @JvmStatic
    fun bindEntryAnimation(view: View?, showAnimation: Boolean) {
        view ?: return
        if (!showAnimation) {
            view.clearAnimation()
            return
        }
        val pulse = android.view.animation.ScaleAnimation(1f, 1.08f, 1f, 1.08f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 600L
        pulse.repeatMode = android.view.animation.Animation.REVERSE
        pulse.repeatCount = android.view.animation.Animation.INFINITE
        view.startAnimation(pulse)
    }

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmName("hideViewOfView")
    fun View?.hideView() = hideView(this)

    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmName("showViewOfView")
    fun View?.showView() = showView(this)

    /** VISIBLE when [visible] is true, else GONE. */
    @JvmStatic
    fun setViewGoneOrVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmName("setViewGoneOrVisibleOfView")
    fun View?.setViewGoneOrVisible(visible: Boolean) = setViewGoneOrVisible(this, visible)

    /** GONE when [gone] is true, else VISIBLE. */
    @JvmStatic
    fun goneIf(view: View?, gone: Boolean) {
        view?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    @JvmName("goneIfOfView")
    fun View?.goneIf(gone: Boolean) = goneIf(this, gone)

    /** Posts GONE when [gone] is true, else VISIBLE. */
    @JvmStatic
    fun postGoneOrVisible(view: View?, gone: Boolean) {
        view?.post { goneIf(view, gone) }
    }

    @JvmName("postGoneOrVisibleOfView")
    fun View?.postGoneOrVisible(gone: Boolean) = postGoneOrVisible(this, gone)

    @JvmStatic
    fun postSetInvisible(view: View?) {
        view?.post { view.visibility = View.INVISIBLE }
    }

    @JvmName("postSetInvisibleOfView")
    fun View?.postSetInvisible() = postSetInvisible(this)

    // ---- tags ----

    @JvmStatic
    fun setViewTagSimple(view: View?, tag: Any?) {
        view?.tag = tag
    }

    @JvmName("setViewTagSimpleOfView")
    fun View?.setViewTagSimple(tag: Any?) = setViewTagSimple(this, tag)

    @JvmStatic
    fun <T> getTagCached(view: View?): T = view?.tag as T

    @JvmName("getTagCachedOfView")
    fun <T> View?.getTagCached(): T = getTagCached(this)

    @JvmStatic
    fun <T> getTagOfType(view: View?, type: Class<T>): T? {
        val tag = view?.tag
        return if (type.isInstance(tag)) type.cast(tag) else null
    }

    /** Small int keys (1, 10, 22, 100, …) that are not resource ids, so View.setTag(int, Object) can't hold them. */
    private val keyedTags = WeakHashMap<View, SparseArray<Any?>>()

    @JvmStatic
    fun setTagWithKeyAndIndex(view: View?, key: Int, value: Any?) {
        view ?: return
        keyedTags.getOrPut(view) { SparseArray() }.put(key, value)
    }

    @JvmName("setTagWithKeyAndIndexOfView")
    fun View?.setTagWithKeyAndIndex(key: Int, value: Any?) = setTagWithKeyAndIndex(this, key, value)

    @JvmStatic
    fun <T> getTagWithKeyAndIndex(view: View?, key: Int): T = keyedTags[view]?.get(key) as T

    @JvmName("getTagWithKeyAndIndexOfView")
    fun <T> View?.getTagWithKeyAndIndex(key: Int): T = getTagWithKeyAndIndex(this, key)

    // ---- clicks: debounced and tracked ----

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(ClickListenerAdapter(listener))
    }

    /** Clicks closer than [intervalMS] to the last accepted one are dropped. */
    @JvmStatic
    fun setOnClickListener(view: View?, intervalMS: Long, listener: View.OnClickListener?) {
        view?.setOnClickListener(DebouncedLambdaClickListener({ listener?.onClick(it) }, intervalMS))
    }

    @JvmName("onClickOfView")
    fun View?.onClick(listener: View.OnClickListener?) = CommonUtils.setOnClickListener(this, listener)

    @JvmName("onClickOfView")
    fun View?.onClick(intervalMS: Long, listener: View.OnClickListener?) = CommonUtils.setOnClickListener(this, intervalMS, listener)

    /** A click listener that gets the view as its own type. */
    @JvmStatic
    fun <T : View> bindSingle(view: T?, action: (T) -> Unit) {
        view?.setOnClickListener(LambdaClickListener { action(it as T) })
    }

    /** Drops the views a destroyed fragment still holds in its own fields, so they can be collected. */
    @JvmStatic
    fun clearFragmentFields(fragment: Fragment) {
        var type: Class<*>? = fragment.javaClass
        while (type != null && type != Fragment::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
                if (!View::class.java.isAssignableFrom(field.type)) continue
                field.isAccessible = true
                field.set(fragment, null)
            }
            type = type.superclass
        }
    }

    // ---- context, resources, units ----

    /** The activity the view is shown in; else the current activity. [tag] names the caller. */
    @JvmName("findHostActivityOfView")
    fun View?.findHostActivity(tag: String): FragmentActivity? {
        var c = this?.context
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return ActivityHolder.getInstance().activity
    }

    @JvmStatic
    fun getAppContext(): Context = ActivityHolder.getInstance().application

    /** A check that holds for any values: callers that must accept everything use it. */
    @JvmStatic
    fun alwaysTrue(vararg values: Any?): Boolean = true

    /** The string resource, formatted with [args] when there are any. */
    @JvmStatic
    fun getStringRes(id: Int, vararg args: Any?): String =
        if (args.isEmpty()) getAppContext().getString(id) else getAppContext().getString(id, *args)

    @JvmName("getStringResOfInt")
    fun Int.getStringRes(vararg args: Any?): String = CommonUtils.getStringRes(this, *args)

    @JvmStatic
    fun getColorRes(id: Int): Int = ContextCompat.getColor(getAppContext(), id)

    @JvmStatic
    fun getDrawableRes(id: Int): Drawable = ContextCompat.getDrawable(getAppContext(), id)!!

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dp

    /** The Uri of a raw resource, e.g. for a notification sound. */
    @JvmStatic
    fun getRawUri(context: Context, id: Int): Uri = Uri.parse("android.resource://" + context.packageName + "/" + id)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: getAppContext()).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: getAppContext()).resources.displayMetrics.heightPixels

    // ---- strings ----

    @JvmStatic
    fun urlDecode(text: String?): String = URLDecoder.decode(text ?: "", "UTF-8")

    @JvmName("urlDecodeOfString")
    fun String.urlDecode(): String = urlDecode(this)

    /** Turns a quoted JSON string literal, as the JS bridge hands it over, back into its text. */
    @JvmStatic
    fun unquoteString(text: String?): String {
        val s = text ?: return ""
        if (s.length < 2 || !s.startsWith("\"") || !s.endsWith("\"")) return s
        val decoded = try {
            JSONArray("[$s]").takeIf { it.length() == 1 }?.optString(0)
        } catch (e: JSONException) {
            null
        }
        return decoded ?: s.substring(1, s.length - 1).replace("\\\"", "\"").replace("\\\\", "\\")
    }

    @JvmName("unquoteStringOfString")
    fun String?.unquoteString(): String = unquoteString(this)

    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()

    // ---- intents, clipboard, text ----

    @JvmStatic
    fun getStringExtraOrEmpty(intent: Intent?, key: String): String = intent?.getStringExtra(key) ?: ""

    @JvmName("getStringExtraOrEmptyOfIntent")
    fun Intent.getStringExtraOrEmpty(key: String): String = getStringExtraOrEmpty(this, key)

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Marks a branch the code never takes. */
    @JvmStatic
    fun unreachable(): Nothing = throw IllegalStateException("unreachable")

    @JvmStatic
    fun isBlankChars(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun fromHtml(source: String?, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned =
        Html.fromHtml(source ?: "", Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)

    /** Shows [text] and keeps it as the view's tag, where its click handler reads it (getTagCached). */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
        view?.tag = text
    }

    // ---- collections and JSON lists ----

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isValidIndex(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size

    @JvmStatic
    fun <E> getLastItem(list: List<E>?): E? = list?.lastOrNull()

    /** first + second, with second drawn in the highlight colour. */
    @JvmStatic
    fun buildColoredSpan(first: String, second: String): android.text.SpannableString {
        val span = android.text.SpannableString(first + second)
        span.setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#FF5050")), first.length, span.length, android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return span
    }

    @JvmStatic
    fun <E, T> mapList(list: Iterable<E>?, mapper: Function<E, T>): ArrayList<T> {
        val result = ArrayList<T>()
        list?.forEach { result.add(mapper.apply(it)) }
        return result
    }

    @JvmStatic
    fun <E, T> mapListIndexed(list: Iterable<E>?, mapper: BiFunction<E, Int, T>): ArrayList<T> {
        val result = ArrayList<T>()
        list?.forEachIndexed { index, item -> result.add(mapper.apply(item, index)) }
        return result
    }

    /** Maps a list of strings (the form JsonData.asList() gives the callers that pass it straight in). */
    @JvmName("mapStringList")
    fun <T> mapList(list: List<String>?, mapper: (String) -> T): ArrayList<T> = mapList(list, Function { mapper(it) })

    /** Maps each element of a JSON array. */
    @JvmStatic
    fun <T> mapList(json: JsonData?, mapper: (JsonData) -> T): ArrayList<T> = mapList(json?.toList(), Function { mapper(it) })

    @JvmStatic
    fun <T> mapListIndexed(json: JsonData?, mapper: BiFunction<JsonData, Int, T>): ArrayList<T> = mapListIndexed(json?.toList(), mapper)

    @JvmName("mapListOfIterable")
    fun <E, T> Iterable<E>.mapList(mapper: Function<E, T>): ArrayList<T> = mapList(this, mapper)

    @JvmName("mapListIndexedOfIterable")
    fun <E, T> Iterable<E>.mapListIndexed(mapper: BiFunction<E, Int, T>): ArrayList<T> = mapListIndexed(this, mapper)

    @JvmName("mapListOfJsonData")
    fun <T> JsonData.mapList(mapper: (JsonData) -> T): ArrayList<T> = mapList(this, mapper)

    /** The raw values of a JSON array. */
    @JvmName("jsonArrayToListOfJSONArray")
    fun JSONArray.jsonArrayToList(): ArrayList<Any?> = ArrayList<Any?>().also { list -> for (i in 0 until length()) list.add(opt(i)) }

    /** Maps the values of a JSON array of strings. */
    @JvmStatic
    fun <T> convertAsList(json: JsonData?, mapper: Function<String, T>): ArrayList<T> = mapList(json?.toArrayList()?.map { it.toString() }, mapper)

    /** Maps each element and drops the null results. */
    @JvmStatic
    fun <E, T> mapCollection(list: Iterable<E>?, mapper: Function<E, T?>): ArrayList<T> {
        val result = ArrayList<T>()
        list?.forEach { item -> mapper.apply(item)?.let { result.add(it) } }
        return result
    }

    @JvmStatic
    fun <E, T> mapToSet(list: Iterable<E>?, mapper: Function<E, T>): MutableSet<T> = LinkedHashSet(mapList(list, mapper))

    @JvmStatic
    fun <E> filterList(list: Iterable<E>?, predicate: (E) -> Boolean): ArrayList<E> = list?.filterTo(ArrayList(), predicate) ?: ArrayList()

    @JvmStatic
    fun <E, T> filterMap(list: Iterable<E>?, predicate: (E) -> Boolean, mapper: (E) -> T): ArrayList<T> =
        filterList(list, predicate).mapTo(ArrayList(), mapper)

    @JvmStatic
    fun <E, T> mapFilter(list: Iterable<E>?, mapper: (E) -> T, predicate: (T) -> Boolean): ArrayList<T> =
        filterList(mapList(list, Function<E, T> { mapper(it) }), predicate)

    @JvmStatic
    fun <E> forEachInOrder(list: Iterable<E>?, action: Consumer<E>) {
        list?.forEach { action.accept(it) }
    }

    /** The paths as one array, emitted once. */
    @JvmStatic
    fun toStringArrayList(list: List<String>?): Single<Array<String>> = Single.just(list.orEmpty().toTypedArray())

    /** The members of a JSON object as a map of raw values. */
    @JvmStatic
    fun <V> jsonDataToMap(json: JsonData?): Map<String, V> {
        val map = LinkedHashMap<String, V>()
        json?.keys()?.forEach { key -> map[key] = json.opt(key) as V }
        return map
    }

    @JvmName("jsonDataToMapOfJsonData")
    fun <V> JsonData.jsonDataToMap(): Map<String, V> = jsonDataToMap(this)

    // ---- preferences, files, images ----

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getBasicPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext())

    @JvmStatic
    fun isFile2(path: String?): Boolean = path != null && File(path).isFile

    @JvmStatic
    fun getFileSizeKb(path: String?): Long = if (path == null) 0L else File(path).length() / 1024

    @JvmStatic
    fun deleteRecursively(path: String?) {
        if (path != null) File(path).deleteRecursively()
    }

    /**
     * Builds the new apk from the installed one (which must have [baseApkMd5]) and the patch at
     * [patchPath], and emits its path when it has [channelApkMd5]. The patch has the BSDIFF40
     * layout: a header, then the control, diff and extra blocks, stored as they are.
     */
    @JvmStatic
    fun applyPatch(patchPath: String?, baseApkMd5: String, channelApkMd5: String, emitter: SingleEmitter<String>) {
        try {
            val oldFile = File(getAppContext().applicationInfo.sourceDir)
            check(app.moment.photo.CollectionUtils.fileMd5(oldFile) == baseApkMd5) { "base apk md5 mismatch" }
            val old = oldFile.readBytes()
            val patch = File(patchPath.orEmpty()).readBytes()
            check(patch.size >= 32 && String(patch, 0, 8, Charsets.US_ASCII) == "BSDIFF40") { "not a patch" }
            var ctrl = 32
            var diff = (32 + patchOfftin(patch, 8)).toInt()
            var extra = (diff + patchOfftin(patch, 16)).toInt()
            val out = ByteArray(patchOfftin(patch, 24).toInt())
            var newPos = 0
            var oldPos = 0
            while (newPos < out.size) {
                val add = patchOfftin(patch, ctrl).toInt()
                val copy = patchOfftin(patch, ctrl + 8).toInt()
                val seek = patchOfftin(patch, ctrl + 16).toInt()
                ctrl += 24
                check(add >= 0 && copy >= 0 && newPos + add + copy <= out.size) { "corrupt patch" }
                for (i in 0 until add) {
                    val o = oldPos + i
                    out[newPos + i] = (patch[diff + i] + if (o in old.indices) old[o].toInt() else 0).toByte()
                }
                diff += add
                newPos += add
                oldPos += add
                System.arraycopy(patch, extra, out, newPos, copy)
                extra += copy
                newPos += copy
                oldPos += seek
            }
            val newFile = File("$patchPath.apk")
            newFile.writeBytes(out)
            check(app.moment.photo.CollectionUtils.fileMd5(newFile) == channelApkMd5) { "patched apk md5 mismatch" }
            emitter.onSuccess(newFile.path)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /** A patch header number: 8 bytes little endian, the top bit of the last one the sign. */
    private fun patchOfftin(b: ByteArray, off: Int): Long {
        var y = (b[off + 7].toInt() and 0x7F).toLong()
        for (i in 6 downTo 0) y = y * 256 + (b[off + i].toInt() and 0xFF)
        return if (b[off + 7].toInt() and 0x80 != 0) -y else y
    }

    /** Opens the package installer for the apk at [apkPath], through the app's file provider. */
    @JvmStatic
    fun createInstallIntent(apkPath: String?): Intent {
        val context = getAppContext()
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(apkPath.orEmpty()))
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** A new file for recorded media of [type] (4: audio) in the app's cache folder. */
    @JvmStatic
    fun createMediaFile(type: Int): File {
        val dir = File(getAppContext().cacheDir, "media")
        dir.mkdirs()
        val suffix = if (type == 4) ".aac" else ".jpg"
        return File(dir, "MEDIA_" + System.currentTimeMillis() + suffix)
    }

    /** Writes [image] as JPEG to [file] and emits the file. */
    @JvmStatic
    fun saveBitmapJpeg(image: Bitmap?, file: File, emitter: SingleEmitter<File>) {
        try {
            FileOutputStream(file).use { image?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            emitter.onSuccess(file)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /** Re-encodes a large picture as a JPEG of at most 1280 px per side; emits the path to upload. */
    @JvmStatic
    fun compressImage(path: String): Single<String> = Single.fromCallable { compressFile(path) }

    @JvmStatic
    fun compressStrings(paths: List<String>?): Single<Array<String>> = compressStringList(paths)

    @JvmStatic
    fun compressStrings(vararg paths: String): Single<Array<String>> = Single.fromCallable { paths.map { compressFile(it) }.toTypedArray() }

    @JvmStatic
    fun compressStringList(paths: List<String>?): Single<Array<String>> = compressStrings(*paths.orEmpty().toTypedArray())

    @JvmStatic
    fun compressStringList(upstream: Single<Array<String>>): Single<Array<String>> = upstream.flatMap { compressStrings(*it) }

    private fun compressFile(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (longest <= 0 || longest <= 1280 && File(path).length() <= 200 * 1024) return path
        var sample = 1
        while (longest > 1280 * sample) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        val dir = File(getAppContext().cacheDir, "compress")
        dir.mkdirs()
        val out = File(dir, File(path).nameWithoutExtension + "_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out.absolutePath
    }

    /** Whether the user holds one of the [required] permissions; nothing required passes. */
    @JvmStatic
    fun checkPermission(required: Collection<*>?, owned: Collection<*>?): Boolean {
        if (required.isNullOrEmpty()) return true
        val have = owned.orEmpty().map { it.toString() }
        return required.any { it.toString() in have }
    }

    @JvmStatic
    fun <T : Any> just(value: T): Single<T> = Single.just(value)

    // ---- coroutines ----

    /** Runs [block] in the view model's scope and hands its value to [result]; a failure is printed. */
    @JvmStatic
    fun <T> launchInViewModelScope(viewModel: ViewModel, block: suspend CoroutineScope.() -> T, result: (T) -> Unit) {
        viewModel.viewModelScope.launch {
            val value = try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            result(value)
        }
    }

    /** Runs [block] on the main thread; a failure goes to [onError]. */
    @JvmStatic
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                block()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    @JvmName("launchCoroutineOfLifecycleOwner")
    fun LifecycleOwner.launchCoroutine(block: suspend CoroutineScope.() -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    job.cancel()
                }
            }
        })
    }

    // ---- database ----

    /** Runs [query] on the current user's database; a failure is printed and gives null. */
    @JvmStatic
    fun <V> queryDbSafe(query: (AppDatabase) -> V): V? = queryDbForAccount(UserSession.CurrentUserHolder.userId, query)

    @JvmStatic
    fun queryDbSafe(action: DatabaseAction) {
        queryDbSafe<Unit> { action.execute(it) }
    }

    @JvmStatic
    fun <V> queryDbSafe(query: DatabaseQuery<V>): V? = queryDbSafe<V> { query.query(it) }

    /** Stores chat infos from the server as conversations (ConversationDao.parseConversation) and reports them. */
    @JvmStatic
    fun syncConversations(chatInfos: List<JsonData>) {
        val conversations = chatInfos.map { e.i0.app.conversation.ConversationDao.parseConversation(it) }
        queryDbSafe { db ->
            val dao = db.conversationDao() as e.i0.app.conversation.ConversationDaoImpl
            conversations.forEach { dao.__insertionAdapterOfConversation.insert(it) }
        }
        conversations.forEach { im.chat.message.ConversationManager.refreshConversation(it.chatId) }
    }

    /** Reads the chats back from storage into the conversation cache; false when one of them is not stored. */
    @JvmStatic
    fun fetchChatsAndSync(chatIds: List<String>): Boolean {
        chatIds.forEach { im.chat.message.ConversationManager.refreshConversation(it) }
        return chatIds.all { im.chat.message.ConversationManager.getConversation(it) != null }
    }

    /** Runs [query] on the database of the account [uid]; a failure is printed and gives null. */
    @JvmStatic
    fun <V> queryDbForAccount(uid: String, query: (AppDatabase) -> V): V? = try {
        query(AppDatabase.forUser(uid))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @JvmStatic
    fun queryDbForAccount(uid: String, action: DatabaseAction) {
        queryDbForAccount<Unit>(uid) { action.execute(it) }
    }

    // ---- analytics events (kept by app.room.effect) ----

    @JvmStatic
    fun createBundleWrapper(event: String): BundleWrapper = app.room.effect.createBundleWrapper(event)

    @JvmStatic
    fun putStringParam(bundle: BundleWrapper, key: String, value: String?) = bundle.putStringParam(key, value)

    @JvmStatic
    fun putLongParam(bundle: BundleWrapper, key: String, value: Long) = bundle.putLongParam(key, value)

    @JvmStatic
    fun putIntParam(bundle: BundleWrapper, key: String, value: Int) = bundle.putIntParam(key, value)

    @JvmStatic
    fun putBooleanParam(bundle: BundleWrapper, key: String, value: Boolean) = bundle.putBooleanParam(key, value)

    @JvmStatic
    fun logBundleWrapper(bundle: BundleWrapper) = app.room.effect.logBundleWrapper(bundle)

    /** The receiver forms, for callers that import these from CommonUtils. */
    @JvmName("putStringParamTo")
    fun BundleWrapper.putStringParam(key: String, value: String?) = extras.putString(key, value)

    @JvmName("logBundleWrapperOf")
    fun BundleWrapper.logBundleWrapper() = app.room.effect.logBundleWrapper(this)

    /** A log record goes to the app's log client. */
    @JvmStatic
    fun logBundleWrapper(event: LogEvent) = AppLogClient.getInstance().addLog(event)

    // ---- Rx ----

    @JvmStatic
    fun <T> applySchedulers(upstream: Observable<T>): Observable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> applySchedulers(upstream: Single<T>): Single<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> applySchedulers(upstream: Flowable<T>): Flowable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> applySchedulers(upstream: Maybe<T>): Maybe<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun applySchedulers(upstream: Completable): Completable =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Disposes each non-null disposable that is not disposed yet. */
    @JvmStatic
    fun disposeAll(vararg disposables: Disposable?) {
        for (d in disposables) {
            if (d != null && !d.isDisposed) d.dispose()
        }
    }

    /** Disposes [disposable] when [lifecycle] reaches ON_DESTROY. */
    @JvmStatic
    fun disposeOnLifecycleOwner(disposable: Disposable, lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    disposable.dispose()
                }
            }
        })
    }

    @JvmStatic
    fun disposeOnLifecycleOwner(disposable: Disposable, owner: LifecycleOwner) = disposeOnLifecycleOwner(disposable, owner.lifecycle)

    @JvmStatic
    fun disposeOnLifecycle(owner: LifecycleOwner, disposable: Disposable) = disposeOnLifecycleOwner(disposable, owner.lifecycle)

    @JvmName("disposeOnLifecycleOwnerOfDisposable")
    fun Disposable.disposeOnLifecycleOwner(owner: LifecycleOwner) = disposeOnLifecycleOwner(this, owner.lifecycle)

    @JvmName("disposeOnLifecycleOwnerOfDisposable")
    fun Disposable.disposeOnLifecycleOwner(lifecycle: Lifecycle) = disposeOnLifecycleOwner(this, lifecycle)
}
