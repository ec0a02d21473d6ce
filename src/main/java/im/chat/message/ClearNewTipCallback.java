package im.chat.message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.input.state.ChatMessage;
import app.util.CommonUtils;
import executor.AsyncTaskRunner;
import io.reactivex.disposables.Disposable;

/**
 * Stores a message again after its new-tip flag was cleared, off the main thread. Disposed before
 * the write runs (its owner went away), it writes nothing.
 */
public final class ClearNewTipCallback implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    public ClearNewTipCallback(ChatMessage message) {
        AsyncTaskRunner.execute(() -> {
            if (!disposed.get()) {
                CommonUtils.queryDbSafe(new MessageInsertTask(message.toEntity()));
            }
        });
    }

    @Override
    public void dispose() {
        disposed.set(true);
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }
}
