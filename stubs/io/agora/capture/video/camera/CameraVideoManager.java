// Stand-in for the Agora real-time call service: the camera opens and closes with start and stop capture; no frames are captured here.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 640, height = 480;
    public int frameRate = 15;
    public boolean capturing;
    public boolean frontCamera = true;
    public TextureView localPreview;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void startCapture() {
        if (capturing) return;
        capturing = true;
        if (listener != null) listener.onFirstCapturedFrame(width, height);
    }

    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (listener != null) listener.onCameraClosed();
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** 0 is the front camera, 1 the back one. */
    public void setFacing(int facing) {
        frontCamera = facing == 0;
    }

    /** The view the captured frames are shown in. */
    public void setLocalPreview(TextureView view) {
        localPreview = view;
    }
}
