/*
 * Event that takes a media selection result and sorts the selected paths by kind while it is being
 * constructed. Every path goes into mediaPathList, and into at most one of the GIF, image or video
 * lists as well. Callers read the public lists directly once the constructor has returned.
 */
package com.obvovik.lanling.event.media.mediaselector;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.media.matisse.MimeType;
import com.obvovik.media.matisse.internal.entity.SelectionItem;
import com.obvovik.media.matisse.internal.entity.SelectionResult;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public class MediaSelectorResultEvent extends BaseEvent {
    /**
     * These lists are initialised before the constructor body runs, so convertItemListToPathList
     * can add to them.
     */
    public final List<String> gifPathList = new ArrayList();
    public final List<String> imagePathList = new ArrayList();
    public final List<String> mediaPathList = new ArrayList();
    public final boolean original;
    public final SelectionResult result;
    public final int fromType;
    public final String type;
    public final List<String> videoPathList = new ArrayList();

    public MediaSelectorResultEvent(String type, int fromType, SelectionResult result, boolean original) {
        this.type = type;
        this.fromType = fromType;
        this.result = result;
        this.original = original;
        // Must come after result is assigned, because the conversion reads it; a null result or a
        // null items list throws NullPointerException.
        convertItemListToPathList();
    }

    /**
     * An item that matches none of the three kinds is recorded only in mediaPathList.
     */
    private void convertItemListToPathList() {
        for (SelectionItem item : result.items) {
            String mediaPath = item.path;
            mediaPathList.add(mediaPath);

            String mimeType = item.mimeType;
            // The GIF test runs first, so a GIF item lands only in gifPathList even if isImage
            // would also accept it; a null MIME type skips this test.
            if ((mimeType == null ? false : Objects.equals(mimeType, MimeType.GIF.toString()))) {
                gifPathList.add(mediaPath);
            } else if (item.isImage()) {
                imagePathList.add(mediaPath);
            } else if (item.isVideo()) {
                videoPathList.add(mediaPath);
            }
        }
    }

    /**
     * True when nothing was selected, since each selected item adds exactly one entry to
     * mediaPathList.
     */
    public boolean isMediaEmpty() {
        return CommonUtils.isEmpty(mediaPathList);
    }
}
