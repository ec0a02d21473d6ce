package app.config.wechat;

import android.content.Context;
import android.graphics.Typeface;

import app.moment.photo.CollectionUtils;

import i.m.a.a_2$a_3$a;
import i.m.a.a_2.g_2;
import i.m.a.e_2;
import i.m.a.i_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import network.http.HttpClient;

import q.a.u0;

import u.b0;
import u.f0;

/**
 * Keeps the ContextHolder so font tasks can reach a Context off the UI thread.
 */
public class EmojiFontLoader extends i.m.a.a_2.c {

    public static class ContextHolder implements i.m.a.a_2.f {

        public final Context context;

        public ContextHolder(Context context) {
            // The application context is held because the holder may outlive the Context passed
            // in.
            this.context = context.getApplicationContext();
        }
    }

    public EmojiFontLoader(Context context) {
        super(new ContextHolder(context));
    }

    /**
     * Downloads the font and writes it to cp.ttf. The Typeface is then built from the saved file,
     * and the metadata from an in-memory copy of the bytes.
     */
    public static void downloadAndLoad(Context context, g_2 callback) throws Exception {
        b0.a_2 builder = new b0.a_2();
        builder.b("https://res-cdn.example/res/NotoColorEmojiCompat.ttf");
        b0 request = builder.a();

        f0 response = null;
        try {
            response = HttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(e);
        }
        f0 responseBG = null;
        try {
            // The same request is sent a second time. This body is streamed to disk, while the
            // first body is read into memory for the metadata.
            responseBG = HttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(e);
        }
        // This is the same path FontLoadTask checks, so once the file is written, later starts
        // skip the download.
        File female = new File(CollectionUtils.getResourceDir(context, false), "cp.ttf");

        u0.a(u0.a(female)).a(responseBG.h.source());

        ByteBuffer byteBuffer = ByteBuffer.wrap(response.h.bytes());
        try {
            // The file must be fully written before this point, because createFromFile reads it
            // from disk.
            Typeface typeface = Typeface.createFromFile(female);
            ByteBuffer duplicate = byteBuffer.duplicate();
            // Moving a duplicate leaves byteBuffer's own position untouched while the metadata
            // parse starts at the returned offset.
            duplicate.position((int) i.h.k.d.a(new e_2(duplicate)).a);

            i.a0.a.a.b metadata = i.a0.a.a.b.a(duplicate);
            callback.a(new i_2(typeface, metadata));
        } catch (Throwable e) {
            e.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(e);
        }
        response.h.close();
        responseBG.h.close();
    }

}
