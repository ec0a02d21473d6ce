// Replacement of SVGAPlayer's SVGACache, written from the callers: the cache folder under the app's cache dir.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

public final class SVGACache {
    static File cacheDir;

    private SVGACache() {
    }

    public static void onCreate(Context context) {
        cacheDir = new File(context.getCacheDir(), "svga");
        cacheDir.mkdirs();
    }
}
