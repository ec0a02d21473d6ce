/*
 * Runs the second startup phase. It calls each registered async initializer with the saved
 * context, times the batch inside the shared logEvent, and sends that event to the performance
 * log. Afterwards it marks the ComponentManager ready, which releases queued tasks, and schedules
 * PostInitRunnable for the post initializers.
 */
package e.i0.app.init;

import android.content.Context;

import com.obvovik.base.log.AppPerformanceLogClient;

import lib.core.base.runtime.log.LogEvent;

import e.i0.app.init.AsyncInitializer;
import executor.AsyncTaskRunner;
import lib.common.base.task.MainHandler;

public class AsyncInitTask extends MainHandler {

    public final ComponentManager manager;
    public final LogEvent logEvent;
    public final Context context;

    public AsyncInitTask(ComponentManager manager, LogEvent logEvent, Context context) {
        this.manager = manager;
        this.logEvent = logEvent;
        this.context = context;
    }

    @Override
    public void doInBackground() {

        logEvent.start("init-async");
        for (AsyncInitializer initializer : manager.asyncInitializers) {
            initializer.initiateAsync(context);
        }
        // Cleared so the finished initializers are neither held nor run again.
        manager.asyncInitializers.clear();
        logEvent.end("init-async");

        AppPerformanceLogClient.getInstance().log(logEvent);
    }

    @Override
    public void onPostExecute(boolean result) {
        // The result flag is not consulted; readiness is marked whatever it holds.
        manager.markInitialized();

        AsyncTaskRunner.execute(new PostInitRunnable(this));
    }
}
