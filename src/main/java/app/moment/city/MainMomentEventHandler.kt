/*
 * Updates the main moment fragment's UI from bus events, all delivered on the main thread.
 * Selected images open the publish screen, and a publish result moves the pager. Notice events set
 * a count badge and keep like and comment counts as one Pair tag on the notice button. Upload
 * progress events drive the video upload panel. Each handler looks up views through fragment.view
 * or fragment.binding and skips the view work when they are absent. The MomentNoticeEvent
 * subscription is sticky, so with EventBus the last sticky notice is delivered as soon as this
 * handler registers.
 */
package app.moment.city

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.event.newtip.MomentCommentNoticeEvent
import com.obvovik.lanling.event.newtip.MomentLikeNoticeEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import com.obvovik.lanling.feature.moment.fragment.MainMomentFragment
import com.obvovik.lanling.router.Router
import app.databinding.IndicatorPagerBinding
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainMomentEventHandler constructor(private val fragment: MainMomentFragment) :
    SimpleEventHandler() {
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(mediaSelectorResultEvent: MediaSelectorResultEvent) {
        // Empty path lists are dropped, and only fromType 7 goes on. Only type "image" opens the
        // publish screen; any other type passes through without action.
        if (mediaSelectorResultEvent.mediaPathList.isEmpty()) return
        if (mediaSelectorResultEvent.fromType != 7) return
        if (mediaSelectorResultEvent.type == "image") Router.getInstance()
            .openPublish(
                fragment.activity,
                null,
                mediaSelectorResultEvent.type,
                mediaSelectorResultEvent.mediaPathList,
                mediaSelectorResultEvent.original
            )
    }
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(resultEvent: ResultEvent) {
        // Returns early when the fragment has no binding; otherwise the view pager is moved to
        // index 2.
        val mainMomentBinding: IndicatorPagerBinding = fragment.binding ?: return
        mainMomentBinding.momentViewPager.setCurrentItem(2)
    }
    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentNoticeEvent: MomentNoticeEvent) {
        // The badge text is capped: num 7 shows "7", num 150 shows "99+", and num 0 or below hides
        // the badge. A missing view makes every step a no-op.
        val textView: TextView? = fragment.view?.findViewById(R.id.bottom_moment_new_notice_count)
        val num: Int = momentNoticeEvent.num
        if (num > 0) {
            textView?.visibility = View.VISIBLE
            textView?.text =
                if (num > 99) "99+" else java.lang.String.valueOf(num)
        } else {
            textView?.visibility = View.GONE
        }
    }
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentCommentNoticeEvent: MomentCommentNoticeEvent) {
        // If the button or its tag is missing, the pair falls back to (0, 0). Only the comment
        // half is replaced, so a tag of (3, 1) with num 5 becomes (3, 5).
        val button: ImageButton? = fragment.view?.findViewById(R.id.moment_notice)
        // The tag holds (like count, comment count)
        val pair: Pair<*, *> =
            (if (button == null) null else CommonUtils.getTagCached(button) as Pair<*, *>?) ?: Pair(0, 0)
        // The new pair is written only when the button is found, so a destroyed view leaves
        // nothing stored.
        val button2: ImageButton? = fragment.view?.findViewById(R.id.moment_notice)
        if (button2 != null) {
            CommonUtils.setViewTagSimple(
                button2,
                Pair(
                    pair.first,
                    momentCommentNoticeEvent.num
                )
            )
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentLikeNoticeEvent: MomentLikeNoticeEvent) {
        // Mirrors the comment handler but replaces the like half: a tag of (3, 1) with num 4
        // becomes (4, 1). This keeps both counts in one tag whichever event comes first.
        val button: ImageButton? = fragment.view?.findViewById(R.id.moment_notice)
        // The tag holds (like count, comment count)
        val pair: Pair<*, *> =
            (if (button == null) null else CommonUtils.getTagCached(button) as Pair<*, *>?) ?: Pair(0, 0)
        val button2: ImageButton? = fragment.view?.findViewById(R.id.moment_notice)
        if (button2 != null) {
            CommonUtils.setViewTagSimple(
                button2,
                Pair(
                    momentLikeNoticeEvent.num,
                    pair.second
                )
            )
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(event: PublishVideoProgressEvent) {
        val videoPath = event.videoPath
        val percent = event.percent
        val context: Context? = fragment.context
        // Without a context, the thumbnail and the panel visibility are skipped, but the percent
        // text below is still set.
        if (context != null) {
            if (event.percent < 100) {
                // The thumbnail is loaded only at 0 percent, so later progress events do not
                // reload it. Glide decodes the frame at 1,000,000 microseconds, one second into
                // the video, and center-crops it into iv_uploading_video.
                if (event.percent == 0 && fragment.view != null) {
                    Glide.with(context)
                        .load(event.videoPath)
                        .apply(
                            RequestOptions().set(
                                VideoDecoder.TARGET_FRAME,
                                java.lang.Long.valueOf(
                                    java.lang.Long.valueOf(1000000L).toLong()
                                )
                            ).centerCrop()
                        )
                        .into(
                            fragment.view
                                ?.findViewById<View>(R.id.iv_uploading_video) as ImageView?
                        )
                }
                // Below 100 percent, the panel is made visible only if it is currently GONE. An
                // INVISIBLE panel stays as it is.
                if (fragment.view?.findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video)
                        ?.visibility == View.GONE
                ) {
                    fragment.view
                        ?.findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video)
                        ?.visibility = View.VISIBLE
                }
            } else {
                // At 100 percent or more the upload panel is hidden.
                fragment.view
                    ?.findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video)
                    ?.visibility = View.GONE
            }
        }
        // Runs on every event while a view exists, even without a context. For example, percent 42
        // formats the string resource with "42%".
        fragment.view?.findViewById<TextView>(R.id.tv_uploading_percent)?.text = CommonUtils.getStringRes(
            R.string.moment_uploading_percent,
            "${event.percent}%"
        )
    }
}
