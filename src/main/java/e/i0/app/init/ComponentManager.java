/*
 * Runs app startup components in three phases and queues work until they finish. Initializers can
 * be registered only while the state is STATE_INIT. init() runs the sync initializers at once,
 * then hands the async list to AsyncInitTask. When that task finishes it calls markInitialized(),
 * which moves the state to STATE_READY and drains pendingTasks, and PostInitRunnable then runs the
 * post initializers. runWhenReady() either runs a task immediately or queues it for that drain.
 */
package e.i0.app.init;

import android.content.Context;

import lib.core.base.runtime.log.LogEvent;

import e.i0.app.init.AsyncInitializer;
import e.i0.app.init.Initializer;
import e.i0.app.init.SyncInitializer;
import executor.AsyncTaskRunner;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 启动组件管理器
 *
 */
public class ComponentManager {

    private static final int STATE_INIT = 1;
    private static final int STATE_READY = 3;

    public static ComponentManager instance;

    // 初始化中或初始化好后需要执行的一些任务
    public Queue<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Moves from 1 to 2 in init() and from 2 to 3 in markInitialized(), and never goes back, so
     * adding a component once init() has started throws.
     */
    public int state = STATE_INIT; // 状态

    public List<SyncInitializer> syncInitializers = new LinkedList<>();
    public List<AsyncInitializer> asyncInitializers = new LinkedList<>();
    public List<Initializer> postInitializers = new LinkedList<>();

    public synchronized static ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
        }
        return instance;
    }

    public synchronized void addSyncInitializer(SyncInitializer initializer) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + initializer);
        }
        syncInitializers.add(initializer);
    }

    public synchronized void addAsyncInitializer(AsyncInitializer initializer) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + initializer);
        }
        asyncInitializers.add(initializer);
    }

    public synchronized void addPostInitializer(Initializer initializer) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + initializer);
        }
        postInitializers.add(initializer);
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * 完成初始化后执行的任务
     *
     * @param runnable 任务
     */
    public synchronized void runWhenReady(Runnable runnable) {
        // A null runnable is ignored when the manager is ready but queued when it is not;
        // markInitialized() skips nulls while draining.
        if (isReady()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            pendingTasks.add(runnable);
        }
    }

    public synchronized void init(Context context) {
        // State 2 marks a run in progress, so a repeat call during or after initialization returns
        // without doing anything.
        if (state != 2 && state != STATE_READY) {

            state = 2;
            LogEvent logEvent = new LogEvent("init");

            logEvent.start("init-sync");
            if (syncInitializers != null) {
                for (SyncInitializer initializer : syncInitializers) {
                    initializer.initiateSync(context);
                }
                // Clearing the list ensures each sync initializer runs only once.
                syncInitializers.clear();
            }
            logEvent.end("init-sync");

            // Async work starts only after every sync initializer has returned, and logEvent
            // carries the timing into the async phase.
            AsyncTaskRunner.execute(new AsyncInitTask(this, logEvent, context));
        }
    }

    /**
     * 标记 Manager 已经完成初始化
     */
    public final synchronized void markInitialized() {
        // AsyncInitTask has already cleared this list. The STATE_INIT guard in addAsyncInitializer
        // throws before any later caller can reach the null list.
        asyncInitializers = null;
        state = STATE_READY;
        Runnable runnable;
        // Queued tasks run in insertion order on the calling thread while the lock is held. A task
        // that calls runWhenReady() re-enters the lock and runs at once, because the state is
        // already ready.
        while (!pendingTasks.isEmpty()) {
            runnable = pendingTasks.poll();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
