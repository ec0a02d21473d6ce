package com.obvovik.lanling.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that can write out a text one character at a time: an animator steps
 * currentIndex through textArray and textBuilder collects what is shown.
 */
public class FadeInTextView extends AppCompatEditText {

    public interface CompleteListener {
        void onComplete();
    }

    public int textCount;
    public String[] textArray;
    public ValueAnimator animator;
    public int charDuration = 300;
    public final StringBuilder textBuilder = new StringBuilder();
    public int currentIndex = -1;
    public CompleteListener completeListener;

    public FadeInTextView(Context context) {
        super(context);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
