// Replacement of uCrop's UCrop, written from the callers: crops the source image around its centre to the aspect ratio, writes it to the destination and answers the activity with REQUEST_CROP.
package com.yalantis.ucrop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private Bundle options = new Bundle();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /**
     * The merged options are never read afterwards, whereas uCrop's crop activity applies them.
     */
    public UCrop withOptions(Options options) {
        this.options.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * No crop screen is shown, as uCrop's activity would show; the centred crop is written at once
     * and returned through onActivityResult.
     */
    public void start(Activity activity) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            Bitmap bitmap;
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IllegalArgumentException("cannot decode " + source);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                float ratio = aspectX / aspectY;
                if (w / (float) h > ratio) w = Math.round(h * ratio);
                else h = Math.round(w / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            try (OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(EXTRA_OUTPUT_URI, destination);
        } catch (Exception e) {
            resultCode = RESULT_ERROR;
            result.putExtra(EXTRA_ERROR, e);
        }
        try {
            activity.createPendingResult(REQUEST_CROP, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                    .send(activity, resultCode, result);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }
    }
}
