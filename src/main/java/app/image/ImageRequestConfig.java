/*
 * Builds Fresco image requests from a url and display options and applies them to Drawee views.
 * Builder collects the url, sizes given in dp, rounding, border, cache and decode options. build()
 * runs buildRequest, which turns these into a sized URI, RoundingParams and an ImageRequest, then
 * copies the results into a final ImageRequestConfig. applyTo then puts a new controller on a
 * DraweeView, reusing the view's old controller, and adds an optional overlay drawable. All
 * setters must run before build(), and useLocalPlaceholder must run before setUrl.
 */
package app.image;

import in.srain.cube.util.LocalDisplay;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.weldeto.haitangjiaoyou.R;

import app.ui.image.ImageUrlHelper;

import java.util.Arrays;

public class ImageRequestConfig {

    public final Uri uri;
    /**
     * Another config whose imageRequest applyTo passes as the low-resolution request; null means
     * there is none.
     */
    public final ImageRequestConfig lowResRequest;
    public final ImageRequest imageRequest;
    public final int width;
    public final int height;
    public final int maxDimension;
    public final int fadeDuration;
    public final RoundingParams roundingParams;
    public final boolean progressiveRendering;
    public final ControllerListener<ImageInfo> controllerListener;
    public final int overlayRes;

    /**
     * Copies the builder as it stands, so uri and imageRequest stay null unless buildRequest ran
     * first, which build() does.
     */
    public ImageRequestConfig(Builder<?> builder) {
        uri = builder.uri;
        width = builder.viewWidth;
        height = builder.viewHeight;
        // maxDimension takes builder.maxSize; builder.maxDimension only caps the resize inside
        // buildRequest.
        maxDimension = builder.maxSize;
        fadeDuration = builder.fadeDuration;
        roundingParams = builder.roundingParams;
        progressiveRendering = builder.progressiveRendering;
        controllerListener = builder.controllerListener;
        imageRequest = builder.imageRequest;
        lowResRequest = builder.lowResRequest;
        overlayRes = builder.overlayRes;
    }

    public void applyTo(DraweeView view) {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse it for the new request instead of
        // starting from nothing.
        builder.setOldController(view.getController());
        builder.setControllerListener(controllerListener);
        // The progressiveRendering flag drives animation autoplay here; progressive decoding
        // itself was set from the builder's autoRotate field in buildRequest.
        builder.setAutoPlayAnimations(progressiveRendering);
        builder.setLowResImageRequest(lowResRequest == null ? null : lowResRequest.imageRequest);
        builder.setImageRequest(imageRequest);
        view.setController(builder.build());
        // The overlay is set only for a nonzero resource on a GenericDraweeHierarchy; other
        // hierarchies get none.
        if (overlayRes != 0 && view.getHierarchy() instanceof GenericDraweeHierarchy) {
            ((GenericDraweeHierarchy) view.getHierarchy()).setOverlayImage(
                    ContextCompat.getDrawable(view.getContext(), overlayRes));
        }
    }

    /**
     * Returns a raw Builder; subclasses of Builder keep their own type through the T parameter.
     */
    @SuppressWarnings("rawtypes")
    public static Builder newBuilder() {
        return new Builder();
    }

    /** A request for url at the given size in dp, built with builder. */
    public static ImageRequestConfig fromUrl(Builder<?> builder, String url, int widthDp, int heightDp) {
        return builder.setUrl(url).setWidthInDP(widthDp).setHeightInDP(heightDp).build();
    }

    /**
     * The self type T lets every setter return the concrete subclass for chaining; the casts to T
     * are unchecked. Fields are public, but assigning them directly skips the dp to px conversion
     * that the setters do.
     */
    public static class Builder<T extends Builder<T>> {
        public String url;
        public Uri uri;
        public int viewWidth;
        public int viewHeight;
        public int width;
        public int height;
        public float radius;
        /**
         * Defaults to true, so animated images autoplay unless this is turned off.
         */
        public boolean progressiveRendering = true;
        public int borderWidth;
        public int borderColor;
        public int maxDimension;
        public int fadeDuration;
        public boolean roundAsCircle;
        public ControllerListener<ImageInfo> controllerListener;
        public ImageRequest imageRequest;
        public boolean useSmallCache = false;
        public int maxSize;
        public Postprocessor postprocessor;
        public boolean localThumbnailPreview = false;
        public boolean autoRotate = false;
        public RoundingParams roundingParams;
        public ImageRequestConfig lowResRequest;
        public Bitmap.Config bitmapConfig;
        public boolean useLocalPlaceholder = false;
        /** A drawable drawn over the image, 0 for none. */
        public int overlayRes;
        public boolean disableDiskCache = false;

        /**
         * A null or empty url becomes the URI of the icon_normal_empty resource. With
         * useLocalPlaceholder set, it becomes the empty string instead, after
         * EmptyChecks.onEmptyUrl runs. Urls that ImageUrlHelper reports as local are stored in
         * resolved form; any other url is stored unchanged.
         */
        public T setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                String resoureUrl = "";
                if (!useLocalPlaceholder) {
                    resoureUrl = UriUtil.getUriForResourceId(R.drawable.icon_normal_empty).toString();
                } else {
                    m.a.a.j.EmptyChecks.onEmptyUrl();
                }
                this.url = resoureUrl;
                return (T) this;
            }
            if (ImageUrlHelper.getInstance().isLocal(url)) {
                this.url = ImageUrlHelper.getInstance().resolveUrl(url);
            } else {
                this.url = url;
            }
            return (T) this;
        }

        /** url at the given size, built at once. */
        public ImageRequestConfig buildImageConfig(String url, int width, int height) {
            return setUrl(url).setWidth(width).setHeight(height).build();
        }

        public T setWidth(int width) {
            // The value goes through LocalDisplay.dp2px, so width holds pixels; buildRequest uses
            // it for the sized URL and the resize options.
            this.width = LocalDisplay.dp2px(width);
            return (T) this;
        }

        public T setHeight(int height) {
            this.height = LocalDisplay.dp2px(height);
            return (T) this;
        }

        /**
         * This and the width and height aliases below each end in setWidth or setHeight, so every
         * one takes dp.
         */
        public T setWidthInDP(int width) { return setWidth(width); }

        public T widthDp(int width) { return setWidthInDP(width); }

        public T heightDp(int height) { return setHeightInDP(height); }

        public T imageRes(int resId) { return setResource(resId); }

        /** Animated images play by themselves; the same flag as progressive rendering. */
        public boolean getAutoPlayAnimations() { return progressiveRendering; }

        /**
         * Sets the same field as setAutoPlay but returns nothing, so it cannot be chained.
         */
        public void setAutoPlayAnimations(boolean autoPlay) { progressiveRendering = autoPlay; }

        /** The request's progressive rendering, as setProgressiveRendering sets it. */
        public boolean getProgressive() { return autoRotate; }

        /**
         * Goes through setProgressiveRendering, which stores the value into autoRotate.
         */
        public void setProgressive(boolean progressive) { setProgressiveRendering(progressive); }

        /** The largest bitmap side a resize may give (at least 2048). */
        public int getResizeLimit() { return maxDimension; }

        /**
         * Has effect only when both width and height are positive, since buildRequest adds resize
         * options only then.
         */
        public void setResizeLimit(int limit) { maxDimension = limit; }

        public boolean getCircle() { return roundAsCircle; }

        /**
         * In buildRequest this replaces any corner radius with half the width; a 120 px width
         * gives a 60 px radius.
         */
        public T setCircle(boolean circle) {
            roundAsCircle = circle;
            return (T) this;
        }

        public T setWidthInDp(int width) { return setWidth(width); }

        public T setHeightInDp(int height) { return setHeight(height); }

        public T setHeightInDP(int height) { return setHeight(height); }

        public T setCornersRadiusInDP(float radius) { return setRadius(radius); }

        /** The placeholder drawable AvatarBinder.bind shows (kept in viewWidth, -1 or 0 for none). */
        public int getRotationAngle() { return viewWidth; }

        public void setRotationAngle(int resId) { viewWidth = resId; }

        /** The drawable AvatarBinder.bind shows when loading fails (kept in viewHeight). */
        public int getFailedDrawable() { return viewHeight; }

        public void setFailedDrawable(int resId) { viewHeight = resId; }

        public T setWidthDP(int width) { return setWidth(width); }

        public T setWidthDp(int width) { return setWidth(width); }

        public T setHeightDp(int height) { return setHeight(height); }

        public T setHeightDP(int height) { return setHeight(height); }

        public T setImageWidth(int width) { return setWidth(width); }

        public T setImageHeight(int height) { return setHeight(height); }

        /** The corner radius in px, for callers that assign it as a property. */
        public int getCornerRadius() { return (int) radius; }

        /**
         * The int is taken as dp, while getCornerRadius returns the converted pixels truncated to
         * an int, so a value written here reads back the same only when the conversion is one to
         * one.
         */
        public void setCornerRadius(int radius) { setRadius(radius); }

        /** resId stands in for an empty url (call after setUrl). */
        public T setLabel(int resId) {
            // Replaces the url when it is empty or is still the empty-url placeholder that setUrl
            // installs; a real url from setUrl is left as it is.
            if (TextUtils.isEmpty(url) || url.equals(UriUtil.getUriForResourceId(R.drawable.icon_normal_empty).toString())) {
                return setResource(resId);
            }
            return (T) this;
        }

        public T url(String url) { return setUrl(url); }

        public T width(int width) { return setWidth(width); }

        public T height(int height) { return setHeight(height); }

        public T cornerRadius(float radius) { return setRadius(radius); }

        public T radius(float radius) { return setRadius(radius); }

        /** The same as setRadius (dp) and setSize (width x height), under the auction screen's names. */
        public T cornersRadius(float radius) { return setRadius(radius); }

        public T size(int width, int height) { return setSize(width, height); }

        /**
         * Both values are dp and are converted separately.
         */
        public T setSize(int width, int height) {
            setWidth(width);
            return setHeight(height);
        }

        public T setBorderColor(int color) {
            this.borderColor = color;
            return (T) this;
        }

        /**
         * Stored as given and used as pixels in buildRequest, with no dp conversion.
         */
        public T setBorderWidth(int width) {
            this.borderWidth = width;
            return (T) this;
        }

        /** Animated images (GIF, WebP) start playing once loaded; applyTo reads it as progressiveRendering. */
        public T setAutoPlay(boolean autoPlay) {
            progressiveRendering = autoPlay;
            return (T) this;
        }

        public T progressiveRendering(boolean enabled) {
            return setProgressiveRendering(enabled);
        }

        public T setProgressiveRendering(boolean enabled) {
            // The value lands in autoRotate, which buildRequest passes to
            // setProgressiveRenderingEnabled and which getProgressive returns.
            autoRotate = enabled;
            return (T) this;
        }

        /** Empty urls then get no placeholder image (see setUrl); call before setUrl. */
        public T useLocalPlaceholder() {
            useLocalPlaceholder = true;
            return (T) this;
        }

        /**
         * Like useLocalPlaceholder, it only changes setUrl calls made after it.
         */
        public T setUseLocalPlaceholder(boolean useLocalPlaceholder) {
            this.useLocalPlaceholder = useLocalPlaceholder;
            return (T) this;
        }

        public T setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return (T) this;
        }

        /**
         * Overwrites any url set before; a later setUrl overwrites it in turn. The resource URI
         * still passes through buildSizedUrl in buildRequest.
         */
        public T setResource(int resId) {
            url = UriUtil.getUriForResourceId(resId).toString();
            return (T) this;
        }

        /** The corner radius already in pixels. */
        public T setRadiusPx(int radius) {
            this.radius = radius;
            return (T) this;
        }

        public T setRadius(float radius) {
            this.radius = LocalDisplay.dp2px(radius);
            return (T) this;
        }

        /** Sets the url and the size in dp, then builds. */
        public ImageRequestConfig buildWith(String url, int widthDp, int heightDp) {
            // Same steps as fromUrl and buildImageConfig, with both sizes in dp.
            setUrl(url);
            setWidthInDP(widthDp);
            setHeightInDP(heightDp);
            return build();
        }

        public ImageRequestConfig build() {
            // buildRequest writes uri, roundingParams and imageRequest back into this builder, so
            // a second build starts from the earlier roundingParams.
            buildRequest();
            return new ImageRequestConfig(this);
        }

        public void buildRequest() {
            try {
                // Any exception while building or parsing the sized URL falls back to the
                // icon_normal_empty resource URI, so the request always gets a source.
                uri = Uri.parse(ImageUrlHelper.getInstance().buildSizedUrl(url, width, disableDiskCache));
            } catch (Exception e) {
                uri = UriUtil.getUriForResourceId(R.drawable.icon_normal_empty);
                e.printStackTrace();
            }

            // radius is already in pixels here; corner rounding is skipped when it is zero.
            if (radius > 0.0f) {
                RoundingParams params = new RoundingParams();
                params.setCornersRadius(radius);
                roundingParams = params;
            }
            if (roundAsCircle) {
                // Circle rounding replaces any corner params made from radius; the same object
                // gets setRoundAsCircle after it is stored.
                float r = width / 2.0f;
                RoundingParams params = new RoundingParams();
                params.setCornersRadius(r);
                roundingParams = params;
                params.setRoundAsCircle(true);
            }
            // Without radius or roundAsCircle the border goes on square corners. A borderColor of
            // -1 means no border is drawn.
            if (borderWidth > 0 && borderColor != -1) {
                // borderWidth goes in as pixels; the border joins the corner or circle params
                // above when there are any.
                float border = borderWidth;
                if (roundingParams == null) roundingParams = new RoundingParams();
                roundingParams.setBorderWidth(border);
                roundingParams.setBorderColor(borderColor);
            }

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            if (height > 0 && width > 0) {
                // The third argument caps the bitmap size: a maxDimension of 0 gives 2048, and
                // 4096 gives 4096.
                builder.setResizeOptions(new ResizeOptions(width, height, Math.max(maxDimension, 2048.0F)));
            }
            if (bitmapConfig != null) {
                // Without a bitmapConfig, the pipeline's default decode options apply.
                builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(bitmapConfig).build());
            }
            builder.setLocalThumbnailPreviewsEnabled(localThumbnailPreview);
            builder.setProgressiveRenderingEnabled(autoRotate);
            builder.setPostprocessor(postprocessor);
            // The request carries no listener of its own; controllerListener is set on the
            // controller in applyTo.
            builder.setRequestListener(null);
            // useSmallCache sends the image to Fresco's small-image disk cache; otherwise the
            // default cache is used.
            builder.setCacheChoice(useSmallCache ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT);
            imageRequest = builder.build();
        }
    }

}
