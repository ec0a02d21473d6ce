// Replacement of androidx.emoji's EmojiCompat, written from the callers: init runs the config's loader and records the load state.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat instance;
    private volatile int loadState = LOAD_STATE_LOADING;
    private volatile MetadataRepo metadataRepo;

    private EmojiCompat(Config config) {
        config.metadataLoader.load(new MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(@NonNull MetadataRepo repo) {
                // The repo is only stored: the library builds its emoji processor from it, while
                // this stub never adds emoji spans to text.
                metadataRepo = repo;
                loadState = LOAD_STATE_SUCCEEDED;
            }

            @Override
            public void onFailed(Throwable throwable) {
                loadState = LOAD_STATE_FAILED;
            }
        });
    }

    public static EmojiCompat init(@NonNull Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) instance = new EmojiCompat(config);
            }
        }
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return instance;
    }

    public int getLoadState() {
        return loadState;
    }

    public interface MetadataRepoLoader {
        void load(@NonNull MetadataRepoLoaderCallback loaderCallback);
    }

    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(@NonNull MetadataRepo metadataRepo);

        public abstract void onFailed(Throwable throwable);
    }

    public abstract static class Config {
        final MetadataRepoLoader metadataLoader;

        protected Config(@NonNull MetadataRepoLoader metadataLoader) {
            this.metadataLoader = metadataLoader;
        }
    }
}
