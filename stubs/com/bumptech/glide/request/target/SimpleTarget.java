// Replacement of Glide's SimpleTarget, written from the callers: a target of the app's own that ignores clearing.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<T> extends CustomTarget<T> {
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
