package m.a.a.j.j;

import executor.MainHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the work on the calling (background) thread, then hands the follow-up to the main thread.
 */
public class ThenOnMainThread {
    public static void run(Function0<Unit> work, Runnable then) {
        work.invoke();
        MainHandler.post(then);
    }
}
