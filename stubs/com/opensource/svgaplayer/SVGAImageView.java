// Replacement of SVGAPlayer's SVGAImageView, written from the callers: runs the movie's frames in time (onStep, onRepeat, onFinished after `loops`) without drawing them.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Timing and callbacks follow SVGAPlayer's ValueAnimator playback, but nothing appears on screen,
 * because SVGADrawable here draws no frames.
 */
public class SVGAImageView extends AppCompatImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readLoopCount(attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readLoopCount(attrs);
    }

    /** The layout's app:loopCount (0, the default, plays forever). */
    private void readLoopCount(AttributeSet attrs) {
        // Only an attribute named loopCount on the view's own tag is seen, because the raw
        // AttributeSet carries no values from styles or themes, unlike SVGAPlayer, which reads its
        // styled attributes.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loopCount".equals(attrs.getAttributeName(i))) loops = attrs.getAttributeIntValue(i, 0);
        }
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        play(0);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        cancelAnimator();
        drawable.setCurrentFrame(Math.max(0, Math.min(frame, drawable.videoItem.frames - 1)));
        if (andPlay) play(frame);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        cancelAnimator();
        if (clear) setImageDrawable(null);
    }

    private SVGADrawable svgaDrawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    private void cancelAnimator() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.removeAllListeners();
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    private void play(int startFrame) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        cancelAnimator();
        SVGAVideoEntity video = drawable.videoItem;
        int frames = video.frames;
        ValueAnimator a = ValueAnimator.ofInt(Math.min(startFrame, frames - 1), frames - 1);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(Math.max(1, (frames - startFrame) * 1000L / video.fps));
        a.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        a.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (clearsAfterStop) setImageDrawable(null);
                if (callback != null) callback.onFinished();
            }
        });
        animator = a;
        a.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
        if (clearsAfterDetached) setImageDrawable(null);
    }
}
