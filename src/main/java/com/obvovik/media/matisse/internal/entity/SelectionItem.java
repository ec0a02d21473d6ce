/*
 * Holds one picked file as a path plus a MIME type. It sorts the file into image or video by the
 * type's prefix, reads a video's length from the file itself, and writes both strings to a Parcel
 * so the item can be passed between components.
 */
package com.obvovik.media.matisse.internal.entity;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked file: its path and MIME type.
 */
public class SelectionItem implements Parcelable {
    public final String path;
    public final String mimeType;

    public SelectionItem(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public boolean isImage() {
        // A null type counts as neither image nor video, and the match is case-sensitive, so
        // "IMAGE/png" is not an image.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** A video's length in milliseconds, read from the file; 0 for anything else or an unreadable file. */
    public int getDuration() {
        if (!isVideo()) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure here or while parsing, such as an unreadable file or a non-numeric
            // duration string, is caught below and gives 0.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // Release runs on every exit path, including the returns above, and its own exception
            // is swallowed so it cannot replace the value already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes path and then mimeType; createFromParcel reads them back in this same order, so
        // the two methods must change together.
        dest.writeString(path);
        dest.writeString(mimeType);
    }

    public static final Creator<SelectionItem> CREATOR = new Creator<SelectionItem>() {
        @Override
        public SelectionItem createFromParcel(Parcel in) {
            return new SelectionItem(in.readString(), in.readString());
        }

        @Override
        public SelectionItem[] newArray(int size) {
            return new SelectionItem[size];
        }
    };
}
