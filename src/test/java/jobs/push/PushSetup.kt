package jobs.push

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import start.Host

/** What the app shows or posts on its bus while server pushes (JOBS.md §16, sent with JobSetup.push) run. */
object PushSetup {

    /** The events the app posts on its bus from now on. */
    class Posted {
        val events = ArrayList<Any>()

        init {
            EventBus.getDefault().register(this)
        }

        @Subscribe
        fun on(event: Any) {
            events.add(event)
        }

        inline fun <reified T> last(): T = events.filterIsInstance<T>().last()
    }

    /** The class of the top dialog on the screen. */
    fun dialogOnTop(host: Host): String? = host.show().lines().lastOrNull { it.startsWith("== dialog on top: ") }
        ?.removePrefix("== dialog on top: ")
}
