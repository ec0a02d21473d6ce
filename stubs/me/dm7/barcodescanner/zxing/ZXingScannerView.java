// Stand-in for the barcodescanner camera view: no camera runs here; a result reaches the handler only when a run hands one in with deliverResult while the camera is on.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean autoFocus;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setAutoFocus(boolean state) {
        this.autoFocus = state;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /** Hands a scanned code to the handler, as the camera would; ignored while the camera is off. */
    public void deliverResult(Result result) {
        if (cameraStarted && resultHandler != null) {
            ResultHandler handler = resultHandler;
            resultHandler = null;
            handler.handleResult(result);
        }
    }
}
