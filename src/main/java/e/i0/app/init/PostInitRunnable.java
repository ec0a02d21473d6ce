/*
 * Runs the third startup phase: each post initializer of the task's ComponentManager is called
 * with the task's context, then the list is cleared so none runs twice. A null list is skipped.
 */
package e.i0.app.init;

import android.content.Context;

import e.i0.app.init.Initializer;

public class PostInitRunnable implements Runnable {

    public final AsyncInitTask asyncInitTask;

    public PostInitRunnable(AsyncInitTask asyncInitTask) {
        this.asyncInitTask = asyncInitTask;
    }

    @Override
    public void run() {
        ComponentManager manager = asyncInitTask.manager;
        Context context = asyncInitTask.context;
        if (manager.postInitializers != null) {
            for (Initializer initializer : manager.postInitializers) {
                initializer.initiatePost(context);
            }
            manager.postInitializers.clear();
        }
    }

}
