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

        if (view.currentIndex != v) {
            view.shownText.append(view.characters[v]);
            view.currentIndex = v;
            if (v == view.characterCount - 1) {
                if (view.finishListener != null) {
                    view.finishListener.onFinished();
                }
            }
            view.setText(view.shownText.toString());
        }
    }
}
