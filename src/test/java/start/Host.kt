package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.network.request.HttpClientProvider
import backend.BackendStandIn
import com.obvovik.base.net.request.JsonEventRequest
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * Starts the backend stand-in (with the -Danswers file for the shell) before Robolectric creates the app, and
 * plays Android's default handler for uncaught exceptions (the app's CrashHandler hands on to it): the crash is
 * printed and kept in [crashes] instead of ending the JVM.
 */
class ShellRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    init {
        System.getProperty("answers")?.let { System.setProperty("backend.answers", File(it).absolutePath) }
        BackendStandIn.start()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("app crashed in $thread:")
            e.printStackTrace()
            crashes.add(e)
        }
    }

    companion object {
        val crashes: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())
    }
}

/**
 * Plays Android for the app under Robolectric: opens activities the way the system would (the launcher's, then
 * each one the app starts), runs the main looper while background work lands on it, and acts on the screen the
 * user sees (the top activity and the dialogs over it, a pager's current page) by view id name. [pagesBeside]: a
 * name that no view the user sees has is looked for on the pages beside a pager's current one too (the job tests').
 */
class Host(private val pagesBeside: Boolean = true) {

    private val stack = ArrayList<ActivityController<out Activity>>()
    /** The request code each activity was started with (-1: none), as Android keeps it to hand the activity's result back. */
    private val requestCodes = HashMap<ActivityController<out Activity>, Int>()
    val top: Activity? get() = stack.lastOrNull()?.get()
    private var answered: Any? = null

    /** Requests that request() passed over since the last settle: one step's requests may come in either order. */
    private val passed = ArrayList<RecordedRequest>()

    init {
        // an installed app's native library folder, which Android always sets
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = "/data/app/lib/arm64"
        // the phone's calendar provider
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        ShadowEnvironment.addExternalDir("media") // a phone's shared storage, which holds the app's external media folder
        // the phone's media index, with a picture in its gallery (plain generated pixels), and its camera
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.jpg")
        picture.parentFile!!.mkdirs()
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(70, 130, 180)) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        MediaStoreProvider.add(RuntimeEnvironment.getApplication(), picture.path)
        CameraDevice.install()
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    fun launch(): Host {
        val app = RuntimeEnvironment.getApplication()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Android's order: the top activity pauses, the new one is created, started and resumed, then the old one
     *  stops (and saves its state, after onStop as for apps targeting P and later), or is destroyed if it finished. */
    fun open(intent: Intent, requestCode: Int = -1): Host {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val below = stack.lastOrNull()?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        requestCodes[stack.last()] = requestCode
        if (below?.get()?.isFinishing == true) stack.remove(below.stop().destroy())
        else below?.stop()?.saveInstanceState(Bundle())
        settle()
        return this
    }

    /** The user leaves the app (the Home key) and comes back (the app's icon): the top activity stops, then restarts. */
    fun leaveAndReturn(): Host {
        stack.lastOrNull()?.pause()?.stop()?.saveInstanceState(Bundle())?.restart()?.resume()
        settle()
        return this
    }

    /** Hands an intent to the top activity as the system does for a running singleTop/singleTask activity. */
    fun newIntent(intent: Intent): Host {
        stack.last().newIntent(intent)
        settle()
        return this
    }

    /** Runs the main looper while background work lands on it; follows started and finished activities (a finished
     *  one started for a result hands its result to the one under it, before that one resumes). */
    fun settle(rounds: Int = 15) {
        passed.clear()
        repeat(rounds) {
            awaitRequests()
            shadowOf(Looper.getMainLooper()).idle()
            val current = top ?: return
            val started = shadowOf(current).nextStartedActivity
            val requestCode = shadowOf(current).nextStartedActivityForResult?.requestCode ?: -1
            if (started?.component != null) {
                open(started, requestCode)
                return
            }
            if (current.isFinishing) {
                val finishing = stack.removeAt(stack.size - 1).pause()
                val below = stack.lastOrNull()?.restart()
                if ((requestCodes.remove(finishing) ?: -1) >= 0) below?.get()?.let { shadowOf(it).receiveResult(current.intent,
                    shadowOf(current).resultCode, shadowOf(current).resultIntent) }
                below?.resume()
                finishing.stop().destroy()
            }
            Thread.sleep(100)
        }
    }

    /** Waits (up to 10 s) while the app's requests are on the wire or being parsed, so a slow machine sees what a fast one does. */
    private fun awaitRequests() {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && (requests.activeCount > 0 || HttpClientProvider.defaultClient.dispatcher.runningCallsCount() > 0)) Thread.sleep(20)
    }

    private val requests = JsonEventRequest::class.java.getDeclaredField("EXECUTOR").apply { isAccessible = true }.get(null) as ThreadPoolExecutor

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct()

    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(top?.window?.decorView)

    /** The shown view with this id name, in the top dialog first, on a pager's current page (see [pagesBeside]). */
    fun find(name: String?): View? = roots().firstNotNullOfOrNull { find(it, true) { entry(it) == name } } ?:
        if (pagesBeside) roots().firstNotNullOfOrNull { find(it, false) { entry(it) == name } } else null

    private fun find(view: View, seen: Boolean, match: (View) -> Boolean): View? {
        if (!view.isShown || seen && beside(view)) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), seen, match)?.let { return it }
        return null
    }

    /** A pager's page other than its current one: off the screen. */
    private fun beside(view: View): Boolean {
        val parent = view.parent
        if (parent is ViewPager) return (view.layoutParams as ViewPager.LayoutParams).let { !it.isDecor && pagePosition.getInt(it) != parent.currentItem }
        val pager = (parent as? RecyclerView)?.parent as? ViewPager2 ?: return false
        return parent.getChildAdapterPosition(view) != pager.currentItem
    }

    private val pagePosition = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }

    /** The shown view of class [type] that the user sees (in the top dialog first), such as a page's web view or a camera's view. */
    fun <T : View> viewOf(type: Class<T>): T? = roots().firstNotNullOfOrNull { find(it, true) { type.isInstance(it) } }?.let { type.cast(it) }

    /** The view with this id name, else the clickable view that holds a shown text [name] (a row without an id), else
     *  the first shown clickable view of the class [name] as the screen lists it (a gallery's picture, which shows no text). */
    fun tap(name: String): Host {
        shown("no view $name") { tappable(name) }
            .also { if (!it.isEnabled) throw AssertionError("view $name is disabled on ${top?.javaClass?.name}") }.performClick()
        settle()
        return this
    }

    private fun tappable(name: String): View? = find(name) ?: roots().firstNotNullOfOrNull { find(it, true) { name.isNotEmpty() && (it as? TextView)?.text?.toString() == name } }
        ?.let { holder(it) } ?: roots().firstNotNullOfOrNull { find(it, true) { it.isClickable && it.javaClass.simpleName == name } }

    /** The clickable view that holds [text], else the clickable view of the list row that shows it (the row, or the first in it). */
    private fun holder(text: View): View? {
        val up = generateSequence(text) { it.parent as? View }
        return up.firstOrNull { it.isClickable } ?: up.firstOrNull { it.parent is AdapterView<*> ||
            it.parent is RecyclerView && (it.parent as View).parent !is ViewPager2 }?.let { row -> find(row, true) { it.isClickable } }
    }

    /** What [lookup] finds once the app shows it: up to 10 s of settling, so a slow machine sees what a fast one does. */
    private fun <T> shown(missing: String, lookup: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            lookup()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("$missing on ${top?.javaClass?.name}")
            settle(1)
        }
    }

    /** A long press, as a user holds a view (found as [tap] finds it). */
    fun hold(name: String): Host {
        shown("no view $name") { tappable(name) }.performLongClick()
        settle()
        return this
    }

    fun type(name: String, text: String): Host {
        shown("no text field $name") { find(name) as? TextView }.text = text
        settle()
        return this
    }

    fun text(name: String): String = shown("no text $name") { find(name) as? TextView }.text.toString()

    fun back(): Host {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
        settle()
        return this
    }

    /** Answers the top activity's pending system permission request (once the app has made it). */
    fun answerPermissions(granted: Boolean): Boolean {
        val request = try { shown("no permission request") { top?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !== answered } } }
            catch (e: AssertionError) { return false }
        val activity = top!!
        answered = request
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        settle()
        return true
    }

    /** The next request the app sent to this API path (earlier ones to other paths are passed over). */
    fun request(path: String, seconds: Long = 5): RecordedRequest {
        passed.firstOrNull { it.requestUrl?.encodedPath == path }?.let { passed.remove(it); return it }
        val end = System.currentTimeMillis() + seconds * 1000
        val others = ArrayList<String?>()
        while (System.currentTimeMillis() < end) {
            val request = BackendStandIn.takeRequest(1)
            if (request?.requestUrl?.encodedPath == path) return request
            request?.let { others.add(it.requestUrl?.encodedPath); passed.add(it) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no request to $path; others: $others")
    }

    /** Ends the app: the top activity pauses and stops, then each is destroyed (those below have already stopped). */
    fun close() {
        stack.lastOrNull()?.pause()?.stop()
        stack.reversed().forEach { it.destroy() }
        stack.clear()
    }

    /** The screen as text: the top activity's shown views (class, id, text), then each dialog over it. */
    fun show(): String = StringBuilder().apply {
        val activity = top ?: return "== no activity (the app finished)"
        append("== screen: ${activity.javaClass.name}\n")
        print(activity.window.decorView, 1, this)
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.let { all(it.fragments) } ?: emptyList()
        for (dialog in dialogs()) {
            val owner = fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog === dialog }
            append("== dialog on top: ${(owner ?: dialog).javaClass.name}\n")
            dialog.window?.decorView?.let { print(it, 1, this) }
        }
        shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let {
            append("== system permission request: ${it.requestedPermissions.joinToString()} (allow / deny)\n")
        }
    }.toString()

    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private fun print(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown || beside(view)) return
        val id = entry(view)
        val text = (view as? TextView)?.let { if (it is EditText && it.text.isEmpty()) "hint=" + it.hint else it.text }
        if (id != null || !text.isNullOrEmpty() || view !is ViewGroup) {
            out.append("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
                    (if (text.isNullOrEmpty()) "" else " \"$text\"") + "\n")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1, out)
    }

    private fun entry(view: View): String? = if (view.id == View.NO_ID) null else
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }
}
