package com.obvovik.lanling.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

/**
 * The hold-to-talk button of the audio record page. A long press asks for the microphone; once it
 * is granted while the finger is still down the take starts. Sliding up past the button enters the
 * cancel area; lifting the finger ends the take (kept unless lifted inside the cancel area).
 */
public class AudioRecordButton extends ImageView {

    public interface RecordGestureListener {
        void onRecordStart();

        void onLongPressChanged(boolean longPress);

        void onLeaveCancelArea();

        void onEnterCancelArea();

        void onRecordEnd(boolean commit);
    }

    public RecordGestureListener recordGestureListener;
    /** The fragment the listener belongs to, when the listener is one. */
    public Fragment fragment;
    public boolean longPress;
    public boolean recording;
    public boolean requestingPermission;
    public boolean inCancelArea;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordGestureListener(RecordGestureListener listener) {
        recordGestureListener = listener;
        if (listener instanceof Fragment) {
            fragment = (Fragment) listener;
        }
    }

    public Unit onPermissionGranted() {
        requestingPermission = false;
        // The take starts only while the finger is still on the button.
        if (longPress && recordGestureListener != null) {
            recordGestureListener.onRecordStart();
            recording = true;
        }
        return Unit.INSTANCE;
    }

    public Unit onPermissionDenied() {
        requestingPermission = false;
        endPress();
        return Unit.INSTANCE;
    }

    public Unit onPermissionNeverAsk(String permission) {
        return onPermissionDenied();
    }

    private void endPress() {
        if (longPress && recordGestureListener != null) {
            recordGestureListener.onLongPressChanged(false);
        }
        longPress = false;
        recording = false;
        inCancelArea = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && recording) {
            boolean out = event.getY() < 0;
            if (out != inCancelArea) {
                inCancelArea = out;
                if (recordGestureListener != null) {
                    if (out) {
                        recordGestureListener.onEnterCancelArea();
                    } else {
                        recordGestureListener.onLeaveCancelArea();
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (recording && recordGestureListener != null) {
                recordGestureListener.onRecordEnd(action == MotionEvent.ACTION_UP && !inCancelArea);
            }
            endPress();
        }
        return super.onTouchEvent(event);
    }
}
