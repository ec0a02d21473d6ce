// Replacement of Glide's VideoDecoder, written from the callers: the option naming which video frame to take.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Option;

public final class VideoDecoder {
    public static final Option<Long> TARGET_FRAME = Option.disk("com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", -1L);

    private VideoDecoder() {
    }
}
