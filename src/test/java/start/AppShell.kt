package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Starts the backend stand-in (with the -Danswers file) before Robolectric creates the app. */
class ShellRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    init {
        if (System.getProperty("shell") == "true") {
            System.getProperty("answers")?.let { System.setProperty("backend.answers", File(it).absolutePath) }
            BackendStandIn.start()
        }
    }
}

/**
 * The host: the manifest's Application (Robolectric makes it), then the MAIN/LAUNCHER activity; prints
 * each screen and reads commands from stdin: tap <id>, type <id> <text>, back, show, quit; allow / deny
 * answer a system permission request. Runs only with -Dshell=true.
 */
@RunWith(ShellRunner::class)
class AppShell {

    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top: Activity? get() = stack.lastOrNull()?.get()
    private var answered: Any? = null

    @Test
    fun run() {
        assumeTrue(System.getProperty("shell") == "true")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val parts = line.split(" ", limit = 3)
            when (parts[0]) {
                "quit" -> break
                "show", "" -> {}
                "tap" -> find(parts.getOrNull(1))?.performClick() ?: println("no view ${parts.getOrNull(1)}")
                "type" -> (find(parts.getOrNull(1)) as? TextView)?.setText(parts.getOrNull(2) ?: "")
                    ?: println("no text field ${parts.getOrNull(1)}")
                "back" -> back()
                "allow", "deny" -> answerPermissions(parts[0] == "allow")
                else -> println("commands: tap <id>, type <id> <text>, back, allow, deny, show, quit")
            }
            settle()
            show()
        }
        stack.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        top?.let { stack.last().pause().stop() }
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
    }

    /** Runs the main looper while background work lands on it; follows started and finished activities. */
    private fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            val current = top ?: return
            val started = shadowOf(current).nextStartedActivity
            if (started?.component != null) return open(started)
            if (current.isFinishing) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
            }
            Thread.sleep(100)
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(top?.window?.decorView)

    private fun find(name: String?): View? = roots().firstNotNullOfOrNull { find(it, name) }

    private fun find(view: View, name: String?): View? {
        if (view.isShown && entry(view) == name) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
    }

    private fun answerPermissions(granted: Boolean) {
        val activity = top ?: return
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return println("no permission request")
        answered = request
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    private fun show() {
        val activity = top ?: return println("== no activity (the app finished)")
        println("== screen: ${activity.javaClass.name}")
        print(activity.window.decorView, 1)
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.let { all(it.fragments) } ?: emptyList()
        for (dialog in dialogs()) {
            val owner = fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog === dialog }
            println("== dialog on top: ${(owner ?: dialog).javaClass.name}")
            dialog.window?.decorView?.let { print(it, 1) }
        }
        shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let {
            println("== system permission request: ${it.requestedPermissions.joinToString()} (allow / deny)")
        }
    }

    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        val id = entry(view)
        val text = (view as? TextView)?.let { if (it is EditText && it.text.isEmpty()) "hint=" + it.hint else it.text }
        if (id != null || !text.isNullOrEmpty() || view !is ViewGroup) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
                    (if (text.isNullOrEmpty()) "" else " \"$text\""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    private fun entry(view: View): String? = if (view.id == View.NO_ID) null else
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }
}
