/*
 * Cycles a TextView through lucky-draw winner notices with a two-step vertical slide. scrollToNext
 * picks a notice, chains a slide-out and a slide-in on the view, and swaps the text when the
 * slide-in starts. The started animation is kept in animator so resetAnimation or release can
 * cancel it, and release also disposes and clears disposable.
 */
package chat.messages

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.intimacy.LuckDrawNotice
import com.github.florent37.viewanimator.ViewAnimator
import kotlin.jvm.internal.Ref
import io.reactivex.disposables.Disposable

class LuckDrawMarquee(val recordView: TextView) {
    var disposable: Disposable? = null
    var animator: ViewAnimator? = null

    fun release() {
        disposable?.dispose()
        disposable = null
        animator?.cancel()
        animator = null
    }

    /** Stops the running slide, keeping the ticker. */
    fun resetAnimation() {
        animator?.cancel()
        animator = null
    }

    /** Slides the current record out and the given notice in. */
    fun withAnimation(notice: LuckDrawNotice) = scrollToNext(listOf(notice), Ref.IntRef(), 0L)

    // Slides the current record out, the next one in, then shows the next winner
    fun scrollToNext(luckDrawNotices: List<LuckDrawNotice>, index: Ref.IntRef, tick: Long) {
        // The counter is post-incremented, so this call uses its old value wrapped by the list
        // size and the next call gets the following notice; with 3 notices and a counter of 5, i
        // is 2 and the counter becomes 6. An empty list throws ArithmeticException here.
        val i = index.element++ % luckDrawNotices.size
        val builder = ViewAnimator.animate(recordView)
        builder.property("translationY", 0f, CommonUtils.dpToPx(-24).toFloat())
        builder.duration(300L)
        builder.interpolator(AccelerateInterpolator())
        val nextBuilder = builder.thenAnimate(recordView)
        nextBuilder.property("translationY", CommonUtils.dpToPx(24).toFloat(), 0f)
        nextBuilder.duration(300L)
        nextBuilder.interpolator(DecelerateInterpolator())
        // The text is swapped as the slide-in begins, while the view is still offset 24 dp below
        // its rest position.
        nextBuilder.onStart {
            showWinnerText(
                i,
                luckDrawNotices
            )
        }
        animator = nextBuilder.start()
    }

    fun showWinnerText(index: Int, luckDrawNotices: List<LuckDrawNotice>) {
        val spanUtils = SpanUtils.with(recordView)
        // SpanUtils colors only the last appended part, so only the prize name gets the color;
        // create() then puts the text on recordView.
        spanUtils.append("恭喜 ${luckDrawNotices[index].userName} 抽中 ")
        spanUtils.append(luckDrawNotices[index].prizeName)
        spanUtils.setForegroundColor(CommonUtils.getColorRes(R.color.color_FF6480))
        spanUtils.create()
    }

}
