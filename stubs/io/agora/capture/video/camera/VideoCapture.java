// Stand-in for the Agora real-time call service: camera capture states.
package io.agora.capture.video.camera;

public abstract class VideoCapture {
    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int errorCode, String message);

        void onCameraClosed();
    }
}
