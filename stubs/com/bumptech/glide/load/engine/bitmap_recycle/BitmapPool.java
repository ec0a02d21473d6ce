// Replacement of Glide's BitmapPool, written from the callers: hands out bitmaps of a size and config.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);
}
