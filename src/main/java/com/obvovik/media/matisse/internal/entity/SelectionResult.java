/*
 * Wraps the ordered list of picked files and writes it to a Parcel as a typed list of
 * SelectionItem. fromPath builds a one-item result, taking the MIME type from a lookup of the
 * path's extension.
 */
package com.obvovik.media.matisse.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The files the picker returns, in the order picked.
 */
public class SelectionResult implements Parcelable {
    public final List<SelectionItem> items;

    public SelectionResult(List<SelectionItem> items) {
        this.items = items;
    }

    public List<SelectionItem> getSelectedItems() {
        return items;
    }

    /** One file, its MIME type taken from its extension. */
    public static SelectionResult fromPath(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // For "/sdcard/a.JPG" the extension "JPG" is lowercased to "jpg" before the lookup. An
        // unknown or empty extension gives a null type, so the item then counts as neither image
        // nor video.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        List<SelectionItem> items = new ArrayList<>();
        items.add(new SelectionItem(path, mimeType));
        return new SelectionResult(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    public static final Creator<SelectionResult> CREATOR = new Creator<SelectionResult>() {
        @Override
        public SelectionResult createFromParcel(Parcel in) {
            // The order of items survives the round trip, because writeTypedList and
            // createTypedArrayList walk the list in the same order.
            return new SelectionResult(in.createTypedArrayList(SelectionItem.CREATOR));
        }

        @Override
        public SelectionResult[] newArray(int size) {
            return new SelectionResult[size];
        }
    };
}
