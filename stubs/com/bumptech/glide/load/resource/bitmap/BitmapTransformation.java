// Replacement of Glide's BitmapTransformation, written from the callers: a change applied to a loaded bitmap.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation implements Key {
    private static final BitmapPool POOL = Bitmap::createBitmap;

    /** Applies this transformation for a target of the given size. */
    public final Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return transform(POOL, toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
