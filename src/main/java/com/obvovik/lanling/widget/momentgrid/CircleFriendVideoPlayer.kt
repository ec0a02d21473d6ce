/*
 * A ConstraintLayout that hosts one FeedVideoPlayer for a feed item and sets it up each time
 * bindVideo is called. bindVideo applies a set of GSY options to the player: no touch gestures,
 * looping, caching while playing, and a play tag and position. It then loads the cover through
 * Glide, either straight into the cover view when the video size is known or as a bitmap handed to
 * BitmapCallback when it is not. A VideoCallback holding this view mutes and unmutes the shared
 * GSYVideoManager around fullscreen and posts a FeedVideoClickEvent on blank taps. The player's
 * long-press listener opens a one-item dialog that requests storage permissions and saves the
 * video, and the player is released when the view is detached.
 */
package com.obvovik.lanling.widget.momentgrid

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.obvovik.lanling.event.moment.FeedVideoClickEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.widget.player.FeedVideoPlayer
import e.i0.app.init.ActivityHolder
import app.moment.photo.CollectionUtils
import core.app.main.widget.player.BitmapCallback
import app.util.CommonUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class CircleFriendVideoPlayer : ConstraintLayout {
    /**
     * Created with the view's context and added as a child in init; all playback setup goes
     * through bindVideo.
     */
    private val videoPlayer: FeedVideoPlayer = FeedVideoPlayer(context)
    /**
     * One builder per view, reused by every bindVideo call, which sets its options again before
     * build applies them to videoPlayer.
     */
    private val videoBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    
    init {
        videoPlayer.id = View.generateViewId()
        addView(videoPlayer)
    }
    
    /**
     * containerWidth and containerHeight only size the cover. playPosition goes both to GSY and to
     * VideoCallback, so a blank tap reports the same position the player was built with.
     */
    fun bindVideo(
        containerWidth: Int,
        containerHeight: Int,
        playPosition: Int,
        videoUrl: String,
        videoImage: String,
        feedId: String,
        videoWidth: Int,
        videoHeight: Int
    ) {
        // Touch gestures are off both inline and in fullscreen, so only the options set here
        // control the player's behaviour.
        videoBuilder
            .setIsTouchWiget(false)
            .setUrl(videoUrl)
            .setVideoTitle("")
            .setIsTouchWigetFull(false)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setPlayTag(PLAY_TAG)
            .setLooping(true)
            .setShowFullAnimation(true)
            .setNeedLockFull(false)
            .setPlayPosition(playPosition)
            .setNeedShowWifiTip(false)
            .setThumbPlay(true)
            .setBottomProgressBarDrawable(CommonUtils.getDrawableRes(R.drawable.layer_video_progress))
            .setBottomShowProgressBarDrawable(
                CommonUtils.getDrawableRes(R.drawable.layer_video_progress),
                CommonUtils.getDrawableRes(R.drawable.selector_video_thump)
            )
            .setVideoAllCallBack(VideoCallback(playPosition, feedId, this))
            .build(videoPlayer)
        // Stored first because both Glide branches read the URL back from videoPlayer.coverUrl.
        videoPlayer.coverUrl = videoImage
        if (!videoImage.isNullOrEmpty()) {
            // Example: a 720x1280 video loads directly and calls setCoverSize(720, 1280,
            // containerWidth, containerHeight), while a 0 in either dimension takes the bitmap
            // path. A null or empty image loads no cover at all.
            if (videoWidth != 0 && videoHeight != 0) {
                Glide.with(CommonUtils.getAppContext())
                    .load(videoPlayer.coverUrl)
                    .into(videoPlayer.coverView)
                videoPlayer.setCoverSize(videoWidth, videoHeight, containerWidth, containerHeight)
            } else {
                // Size unknown: load the cover as a bitmap so the player can size itself from it
                val bitmapRequest = Glide.with(CommonUtils.getAppContext()).asBitmap()
                bitmapRequest.load(videoPlayer.coverUrl)
                bitmapRequest.into(BitmapCallback(videoPlayer, containerWidth, containerHeight))
            }
        }
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        // Set again on every bind, so the dialog always saves the videoUrl from the latest bind.
        videoPlayer.setOnFullLongPressListener { showSaveDialog(this, videoUrl, it) }
    }
    
    /**
     * Releasing here ties the player's lifetime to the view being attached to a window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoPlayer.release()
    }
    
    /**
     * Keeps a reference to the owning view so onQuitFullscreen can read its player's fullscreen
     * state.
     */
    private class VideoCallback(
        private val mPlayPosition: Int,
        private val mFeedId: String,
        private val mOwner: CircleFriendVideoPlayer
    ) : GSYSampleCallBack() {
        override fun onPrepared(url: String, vararg objects: Any) {
            super.onPrepared(url, *objects)
            // The mute flag is set on the shared GSYVideoManager instance, so it affects whatever
            // is playing, not only this player.
            GSYVideoManager.instance().setNeedMute(true)
        }
        
        override fun onQuitFullscreen(url: String, vararg objects: Any) {
            super.onQuitFullscreen(url, *objects)
            // Mutes again only if the owner's player is no longer fullscreen.
            if (!mOwner.videoPlayer.isIfCurrentIsFullscreen) {
                GSYVideoManager.instance().setNeedMute(true)
            }
        }
        
        override fun onEnterFullscreen(url: String, vararg objects: Any) {
            super.onEnterFullscreen(url, *objects)
            GSYVideoManager.instance().setNeedMute(false)
        }
        
        /**
         * super is not called; a blank tap only posts the event with this item's position and feed
         * id.
         */
        override fun onClickBlank(url: String, vararg objects: Any) {
            FeedVideoClickEvent(mPlayPosition, mFeedId).post()
        }
    }
    
    companion object {
        /**
         * The simple class name, shared as the play tag by every instance.
         */
        private val PLAY_TAG = CircleFriendVideoPlayer::class.java.simpleName
        
        private fun showSaveDialog(owner: CircleFriendVideoPlayer, url: String, event: MotionEvent?) {
            val context = owner.context
            val listener = DialogInterface.OnClickListener { dialogInterface, i ->
                onSaveDialogClick(context, url, dialogInterface, i)
            }
            AlertDialog.Builder(context)
                .setItems(arrayOf("保存视频"), listener)
                .show()
        }
        
        private fun onSaveDialogClick(context: Context, url: String, dialogInterface: DialogInterface, i: Int) {
            if (i == 0) {
                // If the context is not a FragmentActivity, no permission request is made, but the
                // dialog is still dismissed below.
                val activity = context as? FragmentActivity
                if (activity != null) {
                    ActivityHolder.getInstance().getActivity()
                    // Permissions and all three callbacks are attached before request(), which is
                    // called last.
                    val task = Task(activity, Permission.getDefaultMemory())
                    task.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    task.onGranted { CollectionUtils.saveVideo(url) }
                    task.onDenied(CollectionUtils::showPermissionDenied)
                    task.onHoldDoNotAskAgain(CollectionUtils::showPermissionNeverAsk)
                    task.request()
                }
            }
            dialogInterface.dismiss()
        }
    }
}
