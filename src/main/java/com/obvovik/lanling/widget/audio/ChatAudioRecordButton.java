package com.obvovik.lanling.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * The hold-to-talk button of the chat audio dialog. The dialog starts the take on a long press; the
 * button follows the finger: sliding up past the button enters the cancel area, lifting the finger
 * ends the take (kept unless it was lifted inside the cancel area).
 */
public class ChatAudioRecordButton extends ImageView {

    public interface RecordGestureListener {
        void onRecordStart();

        void onRecordTouchChanged(boolean touched);

        /** The finger left the button for the cancel area. */
        void onRecordHintHidden();

        /** The finger came back from the cancel area. */
        void onRecordRelease();

        void onRecordStop(boolean record);

        /** Recording could not go on (the microphone permission was refused). */
        void onRecordError();
    }

    public RecordGestureListener recordGestureListener;
    public Fragment currentFragment;
    public boolean longPressed;
    public boolean recording;
    public boolean requestingPermission;
    public boolean inCancelArea;

    public ChatAudioRecordButton(Context context) {
        super(context);
    }

    public ChatAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public void setRecordGestureListener(RecordGestureListener listener) {
        recordGestureListener = listener;
    }

    public void onRecordPermissionGranted() {
        requestingPermission = false;
    }

    public void onRecordPermissionDenied() {
        requestingPermission = false;
        if (recordGestureListener != null) {
            recordGestureListener.onRecordError();
        }
    }

    public void onRecordPermissionHoldDoNotAskAgain(String permission) {
        onRecordPermissionDenied();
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
                        recordGestureListener.onRecordHintHidden();
                    } else {
                        recordGestureListener.onRecordRelease();
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (longPressed && recordGestureListener != null) {
                recordGestureListener.onRecordTouchChanged(false);
                if (recording) {
                    recordGestureListener.onRecordStop(action == MotionEvent.ACTION_UP && !inCancelArea);
                }
            }
            longPressed = false;
            recording = false;
            inCancelArea = false;
        }
        return super.onTouchEvent(event);
    }
}
