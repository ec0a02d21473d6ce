/*
 * Lists the media types the picker can offer. Each constant carries a MIME string, which toString
 * returns, and the static factories build EnumSets of these types for filtering. ofImage and
 * ofVideo return read-only sets, while of and ofAll return sets the caller may still change.
 */
package com.obvovik.media.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker offers; toString gives the MIME type.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    WEBM("video/webm"),
    MKV("video/x-matroska");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /**
     * At least one type must be given, so an empty set cannot be asked for this way; repeats in
     * rest collapse into one entry.
     */
    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return Collections.unmodifiableSet(EnumSet.of(JPEG, PNG, GIF, BMP, WEBP));
    }

    public static Set<MimeType> ofVideo() {
        return Collections.unmodifiableSet(EnumSet.of(MP4, QUICKTIME, THREEGPP, WEBM, MKV));
    }
}
