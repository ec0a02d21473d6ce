// Replacement of Glide's RequestOptions, written from the callers: the transformations and options of a load.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestOptions {
    final List<BitmapTransformation> transformations = new ArrayList<>();
    final Map<Option<?>, Object> options = new HashMap<>();

    public static RequestOptions bitmapTransform(BitmapTransformation transformation) {
        return new RequestOptions().transform(transformation);
    }

    public RequestOptions transform(BitmapTransformation... transformations) {
        this.transformations.clear();
        for (BitmapTransformation t : transformations) this.transformations.add(t);
        return this;
    }

    public RequestOptions centerCrop() {
        return transform(new CenterCrop());
    }

    /**
     * These options are stored but no load reads them, so TARGET_FRAME has no effect here, unlike
     * Glide, which picks that video frame.
     */
    public <T> RequestOptions set(Option<T> option, T value) {
        options.put(option, value);
        return this;
    }

    /** The transformations, in order. */
    public List<BitmapTransformation> getTransformations() {
        return transformations;
    }
}
