// Replacement of Glide's RequestBuilder, written from the callers: loads what can be loaded here (resources, files, content and resource URIs) with BitmapFactory, applies the transformations and delivers the result; other models (network URLs) fail.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RequestBuilder<T> {
    private final Context context;
    private final Class<T> resourceClass;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private int placeholderId;
    private int errorId;

    RequestBuilder(Context context, Class<T> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Here apply replaces the whole option set, and transform likewise drops options set before;
     * Glide merges the given options into the existing ones.
     */
    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        this.options = requestOptions;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    public RequestBuilder<T> transform(BitmapTransformation... transformations) {
        this.options = new RequestOptions().transform(transformations);
        return this;
    }

    /**
     * Glide waits for layout to learn the view's size; this reads the current width and height,
     * which are 0 before layout, so transformations then use the bitmap's own size.
     */
    public ViewTarget<ImageView, T> into(ImageView view) {
        return into(new ViewTarget<ImageView, T>(view), view.getWidth(), view.getHeight());
    }

    public <Y extends Target<T>> Y into(Y target) {
        return into(target, 0, 0);
    }

    /**
     * Unlike Glide, which loads in the background and calls the target later, this decodes on the
     * calling thread before into returns.
     */
    private <Y extends Target<T>> Y into(Y target, int width, int height) {
        target.onLoadStarted(placeholderId == 0 ? null : ContextCompat.getDrawable(context, placeholderId));
        T resource = load(width, height);
        if (resource != null) target.onResourceReady(resource, null);
        else target.onLoadFailed(errorId == 0 ? null : ContextCompat.getDrawable(context, errorId));
        return target;
    }

    /**
     * The decode happens here at once, so get never waits and cancel does nothing.
     */
    public FutureTarget<T> submit() {
        final T resource = load(0, 0);
        return new FutureTarget<T>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public T get() throws ExecutionException {
                if (resource == null) throw new ExecutionException(new IllegalStateException("Failed to load " + model));
                return resource;
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws ExecutionException {
                return get();
            }
        };
    }

    private T load(int width, int height) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        try {
            if (model instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
                if (bitmap == null) drawable = ContextCompat.getDrawable(context, (Integer) model);
            } else if (model instanceof File) {
                bitmap = BitmapFactory.decodeFile(((File) model).getPath());
            } else if (model instanceof String || model instanceof Uri) {
                String s = model.toString();
                Uri uri = Uri.parse(s);
                if (s.startsWith("/")) {
                    bitmap = BitmapFactory.decodeFile(s);
                } else if ("file".equals(uri.getScheme())) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } else if ("content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme())) {
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null && drawable == null) return null;
        if (drawable != null && (resourceClass == Bitmap.class || !options.getTransformations().isEmpty())) {
            bitmap = toBitmap(drawable);
            drawable = null;
        }
        if (bitmap != null) {
            for (BitmapTransformation t : options.getTransformations()) {
                bitmap = t.transform(bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
            }
        }
        if (resourceClass == Bitmap.class) return resourceClass.cast(bitmap);
        return resourceClass.cast(drawable != null ? drawable : new BitmapDrawable(context.getResources(), bitmap));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
