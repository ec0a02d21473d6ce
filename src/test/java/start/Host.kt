package start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration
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

    /** The system's overlay permission screen the app sent the user to, while it shows (answered by answerPermissions). */
    private var overlayScreen: Intent? = null

    /** Real time (ms) the host has waited that the main looper's clock has not yet moved on by. */
    private var waited = 0L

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
        // the display's frames come as the clock moves on, so an animation takes its time (Robolectric's own frames move the clock)
        ShadowChoreographer.setPaused(true)
        // this machine's route for the host fixed in the code (the developer console's branch list)
        AdminHostRoute.install(RuntimeEnvironment.getApplication())
        // the system settings' overlay permission screen, which every phone has
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(SETTINGS)
            addIntentFilterForActivity(SETTINGS, IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        }
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    fun launch(): Host {
        val app = RuntimeEnvironment.getApplication()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The user closes the app's screens and starts it again from its icon: the launcher opens anew, storage kept. */
    fun relaunch(): Host {
        close()
        return launch()
    }

    /**
     * Starts an activity as Android does with the intent's flags and the manifest's launch mode: CLEAR_TASK (with
     * NEW_TASK) finishes the app's task; CLEAR_TOP, or singleTask, the activities above a running one, which gets the
     * intent (a standard one without SINGLE_TOP is finished and made anew); SINGLE_TOP or singleTop hands it to the
     * top activity of that class. A singleInstance activity is alone in a task of its own, which the app's task comes
     * back over; one with a task affinity of its own heads its own task, which an intent with NEW_TASK for the app's
     * task sends back. Android's order: the top activity pauses, the new one is created, started and resumed (or the
     * running one gets the intent and resumes), then the old one stops (and saves its state, after onStop as for apps
     * targeting P and later), or is destroyed if it finished.
     */
    fun open(intent: Intent, requestCode: Int = -1): Host {
        val component = intent.component!!
        val mode = launchMode(component)
        val singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP
        val clearTask = intent.flags and CLEAR_TASK == CLEAR_TASK
        val appTask = stack.filter { !ownTask(it.get().componentName) }
        val newTask = intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0
        val running = if (clearTask) null else stack.lastOrNull { it.get().componentName == component && !it.get().isFinishing }
        val clearTop = running != null && (singleTask || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val kept = running?.takeIf { clearTop && (singleTask || singleTop) || singleTop && it === stack.last() }
        val finished = if (clearTask) appTask else if (clearTop) appTask.dropWhile { it !== running }.drop(if (kept != null) 1 else 0) else emptyList()
        val below = stack.lastOrNull()?.pause()
        finished.forEach { it.get().finish() }
        stack.removeAll(finished)
        val opened = kept?.newIntent(intent)?.apply { if (this !== below) restart() }?.resume() ?: firstFrameFirst {
            @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup().also { stack.add(it); requestCodes[it] = requestCode } }
        if (ownTask(component)) stack.add(opened.also { stack.remove(it) })
        else stack.sortBy { launchMode(it.get().componentName) != ActivityInfo.LAUNCH_SINGLE_INSTANCE && !(newTask && ownTask(it.get().componentName)) }
        finished.reversed().forEach { if (it === below) it.stop(); it.destroy() }
        if (below != null && below !in finished && below !== kept) {
            if (below.get().isFinishing) stack.remove(below.stop().destroy()) else below.stop().saveInstanceState(Bundle())
        }
        settle()
        return this
    }

    /** Opens a screen as a phone does: its first frame is drawn before a server's reply to what it asked comes. */
    private fun <T> firstFrameFirst(opening: () -> T): T {
        BackendStandIn.hold()
        try {
            return opening().also { shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()) }
        } finally {
            BackendStandIn.release()
        }
    }

    private fun launchMode(component: ComponentName) = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(component, 0).launchMode

    /** Whether the activity heads a task of its own: singleInstance, or a task affinity other than the app's. */
    private fun ownTask(component: ComponentName): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(component, 0)
        return info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (info.taskAffinity ?: app.packageName) != (app.applicationInfo.taskAffinity ?: app.packageName)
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
            runLooper()
            val current = top ?: return
            val started = shadowOf(current).nextStartedActivity
            val requestCode = shadowOf(current).nextStartedActivityForResult?.requestCode ?: -1
            if (started?.component != null) {
                open(started, requestCode)
                return
            }
            if (started?.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
                overlayScreen = started
                stack.last().pause().stop().saveInstanceState(Bundle())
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
            sleep(100)
        }
    }

    /** Waits (up to 10 s) while the app's requests are on the wire or being parsed, so a slow machine sees what a fast one does. */
    private fun awaitRequests() {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && (requests.activeCount > 0 || HttpClientProvider.defaultClient.dispatcher.runningCallsCount() > 0)) sleep(20)
    }

    private fun sleep(ms: Long) {
        Thread.sleep(ms)
        waited += ms
    }

    /** Time passes for the app as for the user: the main looper's clock moves on by the time the host waited, running what
     *  falls due; then the display draws the shown views, which moves on their scrolling (a pager's smooth scroll to its page). */
    private fun runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waited))
        waited = 0
        roots().forEach { draw(it) }
    }

    private fun draw(view: View) {
        if (!view.isShown) return
        view.computeScroll()
        var i = 0
        if (view is ViewGroup) while (i < view.childCount) draw(view.getChildAt(i++))
    }

    private val requests = JsonEventRequest::class.java.getDeclaredField("EXECUTOR").apply { isAccessible = true }.get(null) as ThreadPoolExecutor

    /** The dialogs shown over the top activity (an activity's dialogs hide with it). */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog -> dialog.isShowing &&
            generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }.let { it == null || it === top } }.distinct()

    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(top?.window?.decorView)

    /** The windows that take the touches: the dialogs shown, else the top activity's. */
    private fun touched(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView }.ifEmpty { roots() }

    /** The shown view with this id name, in the top dialog first, on a pager's current page (see [pagesBeside]). */
    fun find(name: String?): View? = find(roots(), name)

    private fun find(roots: List<View>, name: String?): View? = roots.firstNotNullOfOrNull { find(it, true) { entry(it) == name } } ?:
        if (pagesBeside) roots.firstNotNullOfOrNull { find(it, false) { entry(it) == name } } else null

    private fun find(view: View, seen: Boolean, match: (View) -> Boolean): View? {
        if (!view.isShown || seen && beside(view)) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), seen, match)?.let { return it }
        return null
    }

    /** The shown views in [view] that [match] takes, in the order the screen lists them. */
    private fun every(view: View, match: (View) -> Boolean): List<View> = if (!view.isShown || beside(view)) emptyList() else
        (if (match(view)) listOf(view) else emptyList()) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { every(g.getChildAt(it), match) } } ?: emptyList())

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

    /**
     * A finger on the view with this id name, else on a shown text [name] (a row without an id), else on the first
     * shown clickable view of the class [name] (a gallery's picture, which shows no text), else on the characters of
     * [name] where it is part of a shown text (a link in it): a touch down, then up a moment later, at the view's centre
     * (or the text's characters), sent through its window's root so that its parents (lists, pagers) see it as on a
     * phone: the innermost view there that takes touches gets it (a list's row: the list's item click). A view out of
     * sight is scrolled to first, as a user does. Where another view lies over it and takes the finger, or it is still
     * not seen (no size), the touch fails; a touch that throws in the app's code is a crash, as on a phone. A disabled
     * view takes no tap. While a dialog shows, it takes the touches. [last]: the last shown view with this id name
     * (the newest message's avatar, where each row has one).
     */
    fun tap(name: String, last: Boolean = false): Host = touch(name, TAP_MS, last)

    /** A finger held on the view with this id name or a shown text (found as [tap] finds it): down, held past the long
     *  press time (and long enough for a voice message the app keeps) while the finger sends its small moves, then up. */
    fun hold(name: String): Host = touch(name, HOLD_MS)

    private fun touch(name: String, ms: Long, last: Boolean = false): Host {
        runLooper()
        val looking = System.currentTimeMillis()
        var spot = shown("no view $name") { spot(name, last) ?: if (System.currentTimeMillis() - looking > LOOK_MS) swipeTo(name, last) else null }
        if (!spot.view.isEnabled) throw AssertionError("view $name is disabled on ${top?.javaClass?.name}")
        val seen = onScreen(spot) || (1..3).any { spot = spot(name, last) ?: spot; onScreen(spot) }
        val (view, x, y) = spot
        val root = view.rootView
        val down = SystemClock.uptimeMillis()
        val send = { action: Int ->
            val at = IntArray(2).also { view.getLocationInWindow(it) }.zip(IntArray(2).also { root.getLocationInWindow(it) }) { a, b -> a - b }
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0).apply { root.dispatchTouchEvent(this); recycle() }
        }
        // a touch that throws in the app's code is a crash, as on a phone
        val over = if (seen) { send(MotionEvent.ACTION_DOWN); taker(root, spot.named) } else view
        if (over != null) {
            if (seen) send(MotionEvent.ACTION_CANCEL)
            throw AssertionError("the finger doesn't reach $name: " + when (over) { view -> if (spot.named.width > 0 && spot.named.height > 0)
                "it lies outside what its parents show" else "it has no size on the screen"; root -> "nothing there takes it"
                else -> "${entry(over) ?: over.javaClass.simpleName} lies over it and takes the finger" } + where(spot.named))
        }
        for (step in 1..ms / TAP_MS) {
            sleep(TAP_MS)
            runLooper()
            send(if (step < ms / TAP_MS) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP)
        }
        settle()
        return this
    }

    /** Where [view] and its parents lie in the window (class, id, left, top, width, height, the part seen), for a touch that fails. */
    private fun where(view: View): String = generateSequence(view) { it.parent as? View }.joinToString("", "\n") {
        val at = IntArray(2).also { a -> it.getLocationInWindow(a) }
        "  ${it.javaClass.simpleName} ${entry(it) ?: ""} ${at[0]},${at[1]} ${it.width}x${it.height} " + Rect().let { r -> if (it.getGlobalVisibleRect(r)) "seen ${r.toShortString()}" else "not seen" } + "\n" }

    /** The view that the touch sent down from [root] went to when that is not [named], a view in it or a parent of it
     *  that took it ([root]: no view took it); null when it reached [named]. */
    private fun taker(root: View, named: View): View? {
        val last = generateSequence(root) { (it as? ViewGroup)?.let { group -> firstTarget.get(group) }?.let { targetChild.get(it) as View } }.last()
        val reached = last !== root && (generateSequence(last) { it.parent as? View }.contains(named) || generateSequence(named) { it.parent as? View }.contains(last))
        return if (reached) null else last
    }

    private val firstTarget = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
    private val targetChild = Class.forName("android.view.ViewGroup\$TouchTarget").getDeclaredField("child").apply { isAccessible = true }

    /** Whether a finger on the spot reaches it within its window; else its scrolling parents bring it into view, as a
     *  user scrolls first (false while it is not seen: the stand-in resources leave some views no size). */
    private fun onScreen(spot: Spot): Boolean {
        val (view, x, y) = spot
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val seen = Rect()
        if (view.getGlobalVisibleRect(seen) && seen.contains((at[0] + x).toInt(), (at[1] + y).toInt())) return true
        spot.named.requestRectangleOnScreen(Rect(0, 0, spot.named.width, spot.named.height), true)
        // where the scrolling parent's padding hides it (a bar over its bottom), the finger scrolls it on
        generateSequence(spot.named.parent as? ViewGroup) { it.parent as? ViewGroup }.firstOrNull { it.canScrollVertically(1) || it.canScrollVertically(-1) }?.let { p ->
            val r = Rect(0, 0, spot.named.width, spot.named.height).also { p.offsetDescendantRectToMyCoords(spot.named, it) }
            val top = p.scrollY + p.paddingTop
            val bottom = p.scrollY + p.height - p.paddingBottom
            p.scrollBy(0, if (r.bottom > bottom) r.bottom - bottom else if (r.top < top) r.top - top else 0)
        }
        sleep(20)
        runLooper()
        return false
    }

    /** Where [name] is not laid out (a row further down a list), the user swipes the shown lists and scrolling views
     *  through, each back to its start and then on to its end, until it is: its spot, or null where none holds it. */
    private fun swipeTo(name: String, last: Boolean): Spot? {
        val roots = touched()
        val scrolls = { v: View -> v !is ViewPager && v !is TextView && !(v is RecyclerView && v.parent is ViewPager2) &&
                (v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) }
        for (scroller in roots.flatMap { every(it, scrolls) }) for (forward in listOf(false, true)) {
            var swipes = 0
            while (swipes++ < MAX_SWIPES && swipe(scroller, forward)) spot(name, last)?.let { return it }
        }
        return null
    }

    /** A finger's swipe over what [view] shows, towards its end ([forward]) or its start: down at its centre, along half
     *  of it (no further than its content goes, so a list at its start isn't pulled to refresh), then at rest before it
     *  lifts, so the list doesn't fling on; whether its content moved. */
    private fun swipe(view: View, forward: Boolean): Boolean {
        val vertical = view.canScrollVertically(1) || view.canScrollVertically(-1)
        val way = if (forward) 1 else -1
        if (!(if (vertical) view.canScrollVertically(way) else view.canScrollHorizontally(way))) return false
        val seen = Rect().takeIf { view.getGlobalVisibleRect(it) } ?: return false
        val (offset, range, extent) = listOf("Offset", "Range", "Extent").map { part -> View::class.java.getDeclaredMethod(
            "compute${if (vertical) "Vertical" else "Horizontal"}Scroll$part").apply { isAccessible = true }.invoke(view) as Int }
        val far = minOf((if (vertical) seen.height() else seen.width()) / 2, if (forward) range - extent - offset else offset) +
                ViewConfiguration.get(view.context).scaledTouchSlop
        val root = view.rootView
        val content = { (view as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it).let { c ->
            IntArray(2).also { a -> c.getLocationInWindow(a) }.toList() + System.identityHashCode(c) } } } ?: listOf(listOf(view.scrollX, view.scrollY)) }
        val before = content()
        val down = SystemClock.uptimeMillis()
        val send = { action: Int, along: Float -> val moved = way * far * (0.5f - along)
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, seen.exactCenterX() + if (vertical) 0f else moved,
                seen.exactCenterY() + if (vertical) moved else 0f, 0).apply { root.dispatchTouchEvent(this); recycle() } }
        send(MotionEvent.ACTION_DOWN, 0f)
        if (taker(root, view) != null) { send(MotionEvent.ACTION_CANCEL, 0f); return false } // another view lies over it
        for (step in 1..SWIPE_STEPS) {
            sleep(16)
            runLooper()
            send(MotionEvent.ACTION_MOVE, step.toFloat() / SWIPE_STEPS)
        }
        sleep(3 * TAP_MS)
        runLooper()
        send(MotionEvent.ACTION_MOVE, 1f)
        send(MotionEvent.ACTION_UP, 1f)
        settle(1)
        return content() != before
    }

    /** A finger's spot: the view that takes it, the point in that view, and the view it was aimed at. */
    private data class Spot(val view: View, val x: Float, val y: Float, val named: View)

    /** Where a finger on [name] goes (see [tap]): the view that takes it (the innermost that takes touches, clickable,
     *  long-clickable or a list's row, around the view with that id or around the text, else the clickable view of the
     *  list row that shows the text) and the point in it, the named view's centre or the centre of the text's characters. */
    private fun spot(name: String, last: Boolean = false): Spot? {
        val roots = touched()
        val touches = { v: View -> v.isClickable || v.isLongClickable || v.parent is AdapterView<*> }
        val centre = { named: View, target: View -> (if (named.width > 0 && named.height > 0) named else target).let { v ->
            val at = IntArray(2).also { v.getLocationInWindow(it) }.zip(IntArray(2).also { target.getLocationInWindow(it) }) { a, b -> a - b }
            Spot(target, at[0] + v.width / 2f, at[1] + v.height / 2f, named) } }
        (if (last) roots.flatMap { every(it) { v -> entry(v) == name } }.lastOrNull() else find(roots, name))?.let { view -> return centre(view, generateSequence(view) { it.parent as? View }.firstOrNull(touches) ?: view) }
        val text = roots.firstNotNullOfOrNull { find(it, true) { name.isNotEmpty() && (it as? TextView)?.text?.toString() == name } }
        if (text != null) {
            val up = generateSequence(text) { it.parent as? View }
            up.firstOrNull(touches)?.let { return centre(text, it) }
            return up.firstOrNull { it.parent is RecyclerView && (it.parent as View).parent !is ViewPager2 }
                ?.let { row -> find(row, true) { it.isClickable } }?.let { centre(it, it) }
        }
        roots.firstNotNullOfOrNull { find(it, true) { it.isClickable && it.javaClass.simpleName == name } }?.let { return centre(it, it) } // a view without text, such as a gallery's picture
        val part = roots.firstNotNullOfOrNull { find(it, true) { name.isNotEmpty() && (it as? TextView)?.layout != null && it.text.contains(name) } } as TextView? ?: return null
        val layout = part.layout
        val start = part.text.indexOf(name)
        val line = layout.getLineForOffset(start)
        val end = if (layout.getLineForOffset(start + name.length) == line) layout.getPrimaryHorizontal(start + name.length) else layout.getLineRight(line)
        return Spot(part, (layout.getPrimaryHorizontal(start) + end) / 2 + part.totalPaddingLeft - part.scrollX,
            (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + part.totalPaddingTop - part.scrollY, part)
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

    /** The user types [text] into the text field (in place of what it held): the cursor ends after it, as typing leaves it. */
    fun type(name: String, text: String): Host {
        val field = shown("no text field $name") { find(name) as? TextView }
        field.text = text
        (field as? EditText)?.setSelection(field.length())
        settle()
        return this
    }

    /** The keyboard's action key (send, search, done…) on a text field: its editor action with the field's IME action. */
    fun enter(name: String): Host {
        val field = shown("no text field $name") { find(name) as? TextView }
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
        return this
    }

    fun text(name: String): String = shown("no text $name") { find(name) as? TextView }.text.toString()

    fun back(): Host {
        if (overlayScreen != null) return leaveOverlayScreen()
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
        settle()
        return this
    }

    /** Back from the system's overlay permission screen: the app restarts and gets that screen's result (canceled, as it sets none). */
    private fun leaveOverlayScreen(): Host {
        val activity = stack.last().restart()
        shadowOf(activity.get()).receiveResult(overlayScreen, Activity.RESULT_CANCELED, null)
        overlayScreen = null
        activity.resume()
        settle()
        return this
    }

    /** Answers the top activity's pending system permission request (once the app has made it), or the system's
     *  overlay permission screen the app sent the user to: the user switches it and comes back. */
    fun answerPermissions(granted: Boolean): Boolean {
        if (overlayScreen != null) {
            ShadowSettings.setCanDrawOverlays(granted)
            leaveOverlayScreen()
            return true
        }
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
            val start = System.currentTimeMillis()
            val request = BackendStandIn.takeRequest(1)
            waited += System.currentTimeMillis() - start
            if (request?.requestUrl?.encodedPath == path) return request
            request?.let { others.add(it.requestUrl?.encodedPath); passed.add(it) }
            runLooper()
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
        if (overlayScreen != null) return "== system screen: the overlay permission for this app (allow / deny, back)\n"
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

    private companion object {
        /** How long a finger rests on the screen for a tap; for a hold (past the long press time, and a voice message's second). */
        const val TAP_MS = 100L
        const val HOLD_MS = 2000L
        /** How long the app has to show a view a tap names before the user swipes the lists for it; how many swipes a list
         *  gets each way (a list that loads more as it ends goes on); a swipe's moves. */
        const val LOOK_MS = 2000L
        const val MAX_SWIPES = 20
        const val SWIPE_STEPS = 10
        val SETTINGS = ComponentName("com.android.settings", "com.android.settings.Settings\$AppDrawOverlaySettingsActivity")
        const val CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    private fun entry(view: View): String? = if (view.id == View.NO_ID) null else
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }
}
