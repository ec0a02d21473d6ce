package app.config.wechat;

import android.content.Context;
import android.graphics.Typeface;

import app.moment.photo.CollectionUtils;

import i.m.a.a_2$a_3$a;
import i.m.a.a_2.g_2;
import i.m.a.i_2;

import java.io.File;
import java.io.FileInputStream;

/**
 * Loads the emoji font from cp.ttf in the resource dir. If the file is absent, it hands off to
 * EmojiFontLoader.downloadAndLoad, which reports through the same callback.
 */
public class FontLoadTask implements Runnable {
    public final EmojiFontLoader.ContextHolder contextHolder;
    public final g_2 callback;

    public FontLoadTask(EmojiFontLoader.ContextHolder contextHolder, g_2 callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File ttf = new File(CollectionUtils.getResourceDir(contextHolder.context, false), "cp.ttf");
            // Return after the download path, because that path already delivers a result or an
            // error through the callback. Going on would load the font twice.
            if (!ttf.exists()) {
                EmojiFontLoader.downloadAndLoad(contextHolder.context, callback);
                return;
            }
            run(contextHolder.context, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(e);
        }
    }

    private static void run(Context context, g_2 c) {
        Context context2 = context;
        g_2 callback = c;
        File ttf = new File(CollectionUtils.getResourceDir(context2, false), "cp.ttf");
        try {
            // The Typeface and the metadata stream both read the same cp.ttf, so they always
            // describe one font file.
            Typeface typeface = Typeface.createFromFile(ttf);
            callback.a(i_2.a(typeface, new FileInputStream(ttf)));
        } catch (Throwable e) {
            e.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(e);
        }
    }
}
