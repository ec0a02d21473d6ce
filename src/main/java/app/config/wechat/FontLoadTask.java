/*
 * Runs on the thread started by EmojiFontLoader.ContextHolder.load and delivers the emoji font to
 * EmojiCompat. If cp.ttf already exists in the resource directory, it is loaded from disk;
 * otherwise EmojiFontLoader.downloadAndLoad fetches and saves it. Exceptions escaping the download
 * path are caught in run and reported through onFailed.
 */
package app.config.wechat;

import android.content.Context;
import android.graphics.Typeface;

import app.moment.photo.CollectionUtils;

import androidx.emoji.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji.text.MetadataRepo;

import java.io.File;
import java.io.FileInputStream;

public class FontLoadTask implements Runnable {
    public final EmojiFontLoader.ContextHolder contextHolder;
    public final MetadataRepoLoaderCallback callback;

    public FontLoadTask(EmojiFontLoader.ContextHolder contextHolder, MetadataRepoLoaderCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File ttf = new File(CollectionUtils.getResourceDir(contextHolder.context, false), "cp.ttf");
            // Existence is the only cache test. A present but unreadable file takes the disk path
            // and fails there through onFailed.
            if (!ttf.exists()) {
                EmojiFontLoader.downloadAndLoad(contextHolder.context, callback);
                return;
            }
            run(contextHolder.context, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(e);
        }
    }

    /**
     * Opens the file twice, once as a Typeface and once as a stream for MetadataRepo.create, and
     * the stream is closed after create returns.
     */
    private static void run(Context context, MetadataRepoLoaderCallback callback) {
        File ttf = new File(CollectionUtils.getResourceDir(context, false), "cp.ttf");
        try {
            Typeface typeface = Typeface.createFromFile(ttf);
            try (FileInputStream in = new FileInputStream(ttf)) {
                callback.onLoaded(MetadataRepo.create(typeface, in));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFailed(e);
        }
    }
}
