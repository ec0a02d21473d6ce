/*
 * Supplies EmojiCompat with its emoji typeface and metadata from a font file named cp.ttf in the
 * app's resource directory. EmojiFontLoader hands a ContextHolder to EmojiCompat.Config. When
 * EmojiCompat calls load, ContextHolder starts a FontLoadTask thread, which reads the stored file
 * or, if it is absent, calls downloadAndLoad. downloadAndLoad fetches the font over HTTP, writes
 * one copy to cp.ttf, keeps another in memory, builds the MetadataRepo and reports through the
 * callback's onLoaded or onFailed.
 */
package app.config.wechat;

import android.content.Context;
import android.graphics.Typeface;

import app.moment.photo.CollectionUtils;

import androidx.annotation.NonNull;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji.text.MetadataRepo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.network.request.HttpClientProvider;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class EmojiFontLoader extends EmojiCompat.Config {

    /**
     * Keeps the application context rather than the one passed in, so that a loader which lives as
     * long as EmojiCompat does not hold an Activity or other short-lived context.
     */
    public static class ContextHolder implements EmojiCompat.MetadataRepoLoader {

        public final Context context;

        public ContextHolder(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void load(@NonNull MetadataRepoLoaderCallback loaderCallback) {
            // A new plain thread is started for each load call, so file and network work stays off
            // the calling thread and the callback is invoked from that worker thread.
            new Thread(new FontLoadTask(this, loaderCallback)).start();
        }
    }

    public EmojiFontLoader(Context context) {
        super(new ContextHolder(context));
    }

    /**
     * The same request is executed twice. The first response's bytes become the metadata buffer,
     * and the second is streamed to cp.ttf so that Typeface.createFromFile can read it. If either
     * call fails, onFailed is reported and the method returns; a failure on the second call closes
     * the first response beforehand. Errors while writing or reading the bodies are not caught
     * here and propagate to FontLoadTask.
     */
    public static void downloadAndLoad(Context context, MetadataRepoLoaderCallback callback) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url("https://res-cdn.example/res/NotoColorEmojiCompat.ttf");
        Request request = builder.build();

        Response response = null;
        try {
            response = HttpClientProvider.defaultClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed(e);
            return;
        }
        Response responseBG = null;
        try {
            responseBG = HttpClientProvider.defaultClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            response.close();
            callback.onFailed(e);
            return;
        }
        File female = new File(CollectionUtils.getResourceDir(context, false), "cp.ttf");

        ByteBuffer byteBuffer;
        // try-with-resources closes the file sink, and the finally block closes both bodies even
        // when writing fails.
        try (BufferedSink sink = Okio.buffer(Okio.sink(female))) {
            sink.writeAll(responseBG.body().source());
            byteBuffer = ByteBuffer.wrap(response.body().bytes());
        } finally {
            response.body().close();
            responseBG.body().close();
        }
        // Any Throwable from building the typeface or the metadata goes to onFailed rather than
        // escaping the thread.
        try {
            Typeface typeface = Typeface.createFromFile(female);
            callback.onLoaded(MetadataRepo.create(typeface, byteBuffer));
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFailed(e);
        }
    }

}
