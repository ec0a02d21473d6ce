/*
 * Reveals FadeInTextView's text one element at a time: each new index from the animator appends
 * textArray at that index, and the last index fires the completion listener before the text is
 * set.
 */
package widget.anim;

import android.animation.ValueAnimator;

import com.obvovik.lanling.widget.FadeInTextView;

public class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FadeInTextView view;

    public FadeInUpdateListener(FadeInTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int v = (int) animation.getAnimatedValue();

        // Frames that report the same index as the previous frame change nothing, so each index is
        // appended at most once.
        if (view.currentIndex != v) {
            view.textBuilder.append(view.textArray[v]);
            view.currentIndex = v;
            if (v == view.textCount - 1) {
                if (view.completeListener != null) {
                    view.completeListener.onComplete();
                }
            }
            view.setText(view.textBuilder.toString());
        }
    }
}
