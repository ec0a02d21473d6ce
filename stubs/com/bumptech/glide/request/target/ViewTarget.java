// Replacement of Glide's ViewTarget, written from the callers: a load shown in an ImageView.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ViewTarget<T extends View, Z> implements Target<Z> {
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /**
     * Here waitForLayout changes nothing; in Glide it makes the target wait for a layout pass
     * before taking the view's size.
     */
    public final ViewTarget<T, Z> waitForLayout() {
        return this;
    }

    private void show(Object resource) {
        if (!(view instanceof ImageView)) return;
        if (resource instanceof Bitmap) ((ImageView) view).setImageBitmap((Bitmap) resource);
        else ((ImageView) view).setImageDrawable((Drawable) resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (placeholder != null) show(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (errorDrawable != null) show(errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        show(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        show(placeholder);
    }
}
