package app.chat.message.item.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import app.util.CommonUtils;

/**
 * A local video to send: its file, its length in milliseconds and its first frame, saved as a JPEG
 * in the cache folder to serve as the cover.
 */
public class MediaModel {
    public final String path;
    public final int duration;
    public final String localFirstPicture;
    public final int thumbWidth;
    public final int thumbHeight;

    public MediaModel(String path, int duration, String localFirstPicture, int thumbWidth, int thumbHeight) {
        this.path = path;
        this.duration = duration;
        this.localFirstPicture = localFirstPicture;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    public String getVideoUri() {
        return path;
    }

    /** Null when there is no path or its first frame cannot be read. */
    public static MediaModel create(String path, int duration) {
        if (TextUtils.isEmpty(path)) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) return null;
            File cover = new File(CommonUtils.getAppContext().getCacheDir(), "video_cover_" + new File(path).getName() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new MediaModel(path, duration, cover.getAbsolutePath(), frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static MediaModel from(String path, int duration) {
        return create(path, duration);
    }
}
