package chat.messages

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.intimacy.LuckDrawNotice
import e.r.a.a.e_2
import kotlin.jvm.internal.Ref
import io.reactivex.disposables.Disposable

class LuckDrawMarquee(val recordView: TextView) {
    var disposable: Disposable? = null
    var animator: e_2? = null

    /**
     * Each field is nulled after use, so a second call does nothing.
     */
    fun release() {
        disposable?.dispose()
        disposable = null
        animator?.a()
        animator = null
    }

    // Slides the current record out, the next one in, then shows the next winner
    fun scrollToNext(luckDrawNotices: List<LuckDrawNotice>, index: Ref.IntRef, tick: Long) {
        // index is advanced on every call and wrapped by the list size, so element 4 with 3
        // notices shows notice 1. An empty list throws ArithmeticException.
        val i = index.element++ % luckDrawNotices.size
        val builder = e_2.a(recordView)
        // The old text leaves upward by 24dp, and the next text enters from 24dp below.
        builder.a("translationY", 0f, CommonUtils.dpToPx(-24))
        builder.a.b = 300L
        builder.a.d = AccelerateInterpolator()
        val nextBuilder = builder.a(recordView)
        nextBuilder.a("translationY", CommonUtils.dpToPx(24), 0f)
        nextBuilder.a.b = 300L
        nextBuilder.a.d = DecelerateInterpolator()
        nextBuilder.a.i = e.r.a.a.b {
            // Uses i, taken before the increment, so the text matches this call's notice.
            showWinnerText(
                i,
                luckDrawNotices
            )
        }
        animator = nextBuilder.a()
    }

    fun showWinnerText(index: Int, luckDrawNotices: List<LuckDrawNotice>) {
        val spanUtils = SpanUtils(recordView)
        spanUtils.a("恭喜 ${luckDrawNotices[index].userName} 抽中 ")
        spanUtils.a(luckDrawNotices[index].prizeName)
        spanUtils.d = CommonUtils.getColorRes(R.color.color_FF6480)
        spanUtils.b()
    }

}
