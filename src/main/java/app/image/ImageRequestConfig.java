package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.weldeto.haitangjiaoyou.R;

import e.p.j.j.g_2;

import app.ui.image.ImageUrlHelper;

import java.util.Arrays;

import display.i_2;

/**
 * Immutable snapshot produced by Builder.build. applyTo installs the prepared request on a
 * DraweeView.
 */
public class ImageRequestConfig {

    public final Uri uri;
    public final ImageRequestConfig lowResRequest;
    public final ImageRequest imageRequest;
    public final int width;
    public final int height;
    public final int maxDimension;
    public final int fadeDuration;
    public final RoundingParams roundingParams;
    public final boolean progressiveRendering;
    public final e.p.g.c.e_2<g_2> controllerListener;

    public ImageRequestConfig(Builder<?> builder) {
        uri = builder.uri;
        width = builder.viewWidth;
        height = builder.viewHeight;
        maxDimension = builder.maxSize;
        fadeDuration = builder.fadeDuration;
        roundingParams = builder.roundingParams;
        progressiveRendering = builder.progressiveEnabled;
        controllerListener = builder.controllerListener;
        imageRequest = builder.imageRequest;
        lowResRequest = builder.lowResRequest;
    }

    public void applyTo(DraweeView view) {
        AbstractDraweeControllerBuilder builder = e.p.g.a.a.b.b.get();
        builder.n = view.getController();
        builder.i = controllerListener;
        builder.l = progressiveRendering;
        // The low-res request is optional and passed as null when none was set.
        builder.f = lowResRequest == null ? null : lowResRequest.imageRequest;
        builder.e_4 = imageRequest;
        view.setController(builder.a());
    }

    /**
     * Self-typed so that setters called on a subclass builder keep returning the subclass type.
     */
    public static class Builder<T extends Builder<T>> {
        public String url;
        public Uri uri;
        public int viewWidth;
        public int viewHeight;
        public int width;
        public int height;
        public float radius;
        public boolean progressiveEnabled = true;
        public int borderWidth;
        public int borderColor;
        public int maxDimension;
        public int fadeDuration;
        public boolean roundAsCircle;
        public e.p.g.c.e_2<g_2> controllerListener;
        public ImageRequest imageRequest;
        public boolean useSmallCache = false;
        public int maxSize;
        public e.p.j.q.b resizeOptions;
        public boolean localThumbnailPreview = false;
        public boolean autoRotate = false;
        public RoundingParams roundingParams;
        public ImageRequestConfig lowResRequest;
        public Bitmap.Config bitmapConfig;
        public boolean useLocalPlaceholder = false;
        public boolean disableDiskCache = false;

        /**
         * Set useLocalPlaceholder before this call. For an empty or null url it picks between the
         * empty-icon drawable and an empty string.
         */
        public T setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                String resoureUrl = "";
                if (!useLocalPlaceholder) {
                    resoureUrl = i_2.a(R.drawable.icon_normal_empty).toString();
                } else {
                    m.a.a.j.g_2.a();
                }
                this.url = resoureUrl;
                return (T) this;
            }
            // Local urls are resolved through the helper. Remote urls are stored unchanged.
            if (ImageUrlHelper.getInstance().isLocal(url)) {
                this.url = ImageUrlHelper.getInstance().resolveUrl(url);
            } else {
                this.url = url;
            }
            return (T) this;
        }

        public T setWidth(int width) {
            this.width = m.a.a.j.f.a(width);
            return (T) this;
        }

        public T setHeight(int height) {
            this.height = m.a.a.j.f.a(height);
            return (T) this;
        }

        public T setResource(int resId) {
            url = i_2.a(resId).toString();
            return (T) this;
        }

        public T setRadius(float radius) {
            this.radius = m.a.a.j.f.a(radius);
            return (T) this;
        }

        /**
         * Call last: buildRequest reads every field as it is at this moment.
         */
        public ImageRequestConfig build() {
            buildRequest();
            return new ImageRequestConfig(this);
        }

        public void buildRequest() {
            // If the sized url cannot be built or parsed, the empty-icon drawable is used so the
            // request always has a uri.
            try {
                uri = Uri.parse(ImageUrlHelper.getInstance().buildSizedUrl(url, width, disableDiskCache));
            } catch (Exception e) {
                uri = i_2.a(R.drawable.icon_normal_empty);
                e.printStackTrace();
            }

            // A positive radius fills all eight entries with the same value.
            if (radius > 0.0f) {
                RoundingParams params = new RoundingParams();
                if (params.c == null) {
                    params.c = new float[8];
                }
                Arrays.fill(params.c, radius);
                roundingParams = params;
            }
            // Circle mode replaces any corner radius. It uses half the width, so a width of 100
            // gives 50.
            if (roundAsCircle) {
                float r = width / 2.0f;
                RoundingParams params = new RoundingParams();
                if (params.c == null) {
                    params.c = new float[8];
                }
                Arrays.fill(params.c, r);
                roundingParams = params;
                params.b = true;
            }
            // Requires radius > 0 or roundAsCircle so that roundingParams is set. A borderColor of
            // -1 means no border is drawn.
            if (borderWidth > 0 && borderColor != -1) {
                float border = borderWidth;
                e.m.a.i.a_2.a(border >= 0.0f, "the border width cannot be < 0");
                roundingParams.e = border;
                roundingParams.f = borderColor;
            }

            ImageRequestBuilder builder = ImageRequestBuilder.a(uri);
            // Resizing applies only when both sides are positive. The max dimension is never below
            // 2048, so maxDimension 0 gives 2048.
            if (height > 0 && width > 0) {
                builder.c = new e.p.j.d.d(width, height, Math.max(maxDimension, 2048.0F));
            }
            if (bitmapConfig != null) {
                e.p.j.d.c optionsBuilder = new e.p.j.d.c<>();
                optionsBuilder.c = bitmapConfig;
                builder.e_4 = new e.p.j.d.b(optionsBuilder);
            }
            builder.h = localThumbnailPreview;
            builder.g = autoRotate;
            builder.j = resizeOptions;
            builder.n = null;
            builder.f = useSmallCache ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT;
            imageRequest = builder.a();
        }
    }

}
