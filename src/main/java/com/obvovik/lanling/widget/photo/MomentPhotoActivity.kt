/*
 * A full-screen activity that pages through a moment's photos and shows the poster's details with
 * a sollatix button. onCreateSafelyAfterAppFinishInit wires the pager, insets, close button, SVGA
 * callback and button click. It then reads the photo list and selected URL from the intent and
 * opens at that photo. Next it enqueues a moment-detail request tagged with requestTag and binds a
 * MomentPhotoEventHandler to AppEventBus. bindMoment fills the poster views, stores momentUid and
 * tags the button with the user. onCoinSollatix flips the button to its selected state when an
 * event's uid matches, and onSollatixClick then opens a chat instead of sending a request.
 */
package com.obvovik.lanling.widget.photo

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.user.UserSession
import e.i0.app.config.ApiUrls
import coin.sollatix.CoinSollatixRequester
import app.moment.feed.item.UserFeedItem
import app.image.AvatarBinder
import app.base.dialog.ToolbarActivity
import app.moment.photo.SollatixSvgHider
import app.moment.photo.MomentPhotoEventHandler
import app.moment.photo.PhotoPageChangeListener
import app.moment.photo.PhotoPagerAdapter
import app.util.CommonUtils
import io.reactivex.disposables.Disposable
import display.AnalyticsManager

/**
 * A full-screen pager over a moment's photos, with the poster's details and an sollatix button
 * below.
 */
class MomentPhotoActivity : ToolbarActivity() {
    /**
     * Set in onCreate; nullable because findViewById may find no matching view.
     */
    private var viewPager: PhotoViewPager? = null
    /**
     * Read from the intent and used only to choose the starting page.
     */
    private var selectedImageUrl: String? = null
    /**
     * Created only when the intent carries a photo list; otherwise the pager has no adapter.
     */
    var photoAdapter: PhotoPagerAdapter? = null
    
    /**
     * Tags both the detail request and the sollatix request.
     */
    val requestTag = Any()
    /**
     * Disposed in onDestroy.
     */
    var disposable: Disposable? = null
    
    /**
     * Set by bindMoment and compared with CoinSollatixEvent.uid in onCoinSollatix.
     */
    var momentUid: String = ""
    
    override fun isSetRequestedOrientationPortrait(): Boolean {
        // Portrait is requested on every SDK level except 26 (O), where false is returned.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }
    
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_moment_photo)
        
        viewPager = findViewById(com.weldeto.haitangjiaoyou.R.id.view_pager)
        viewPager?.addOnPageChangeListener(PhotoPageChangeListener(this))
        findViewById<ConstraintLayout>(R.id.user_layout).setOnApplyWindowInsetsListener { v, windowInsets ->
            applyWindowInsets(v, windowInsets)
        }
        findViewById<ImageButton>(R.id.close)?.let {
            CommonUtils.setOnClickListener(it) { finish() }
        }
        findViewById<SVGAImageView>(R.id.sollatix_svga)?.callback = SollatixSvgHider(this)
        findViewById<TextView>(R.id.sollatix_button).setOnClickListener { onSollatixClick(it) }
        
        // Intent extras: the URL to open at and the full list of image URLs.
        selectedImageUrl = intent.getStringExtra("key_photo_selected_image_url")
        val photoList = intent.getStringArrayListExtra("key_photo_image_url_list")
        photoList?.let {
            photoAdapter = PhotoPagerAdapter(this@MomentPhotoActivity)
            viewPager?.adapter = photoAdapter
            // The URLs are assigned after the adapter is attached, so notifyDataSetChanged is
            // needed for the pager to pick them up.
            photoAdapter?.imageUrls = it
            photoAdapter?.notifyDataSetChanged()
            try {
                // indexOf falls back to page 0 when the URL is absent or null. Example: with a, b,
                // c, selecting b opens index 1, and selecting x gives -1, so it opens index 0.
                var selectedIndex = it.indexOf(selectedImageUrl)
                if (selectedIndex == -1) {
                    selectedIndex = 0
                }
                viewPager?.setCurrentItem(selectedIndex, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        val feedId = intent.getStringExtra("key_feed_id")
        // The detail request is typed by MomentDetailEvent, takes the feed id as the fid query
        // parameter, and shares requestTag with the sollatix request.
        JsonEventRequest(requestTag, MomentDetailEvent::class.java).apply {
            requestData.addQueryData("fid", feedId)
            setPostEventWhenFail(true)
            requestData.requestUrl = ApiUrls.MOMENT_DETAIL
            enqueue()
        }
        AppEventBus.bindContainerAndHandler(this, MomentPhotoEventHandler(this))
    }
    
    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.disposeAll(*arrayOf(disposable))
    }
    
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The immersive flags are applied again each time the window regains focus, since
            // Android can clear them when the system bars are shown.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }
    
    /**
     * The user comes from the tag that bindMoment puts on the button, so a click before binding
     * does nothing. A selected button opens a chat; otherwise a sollatix request is sent and a
     * greet event is logged.
     */
    private fun onSollatixClick(layout: View) {
        val user = CommonUtils.getTagCached(layout) as User?
        if (user == null) {
            return
        } else if (findViewById<TextView>(R.id.sollatix_button).isSelected) {
            Router.instance.openChat(user.uid, "", "photo")
        } else {
            // The request reports "chat_square" as its source, while the analytics event below
            // reports "photo".
            CoinSollatixRequester.sendSollatixRequest(requestTag, user.uid, from = "chat_square")
            val bundle = Bundle()
            bundle.putString("from", "photo")
            val reporter = AnalyticsManager.getInstance().reporter
            if (reporter != null) {
                reporter.logEvent("greet", bundle)
            }
            AnalyticsManager.getInstance().flush()
        }
    }

    // Adds the bottom system inset to the user layout once; the view tag marks it as applied
    private fun applyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // A null or false tag means the inset is not yet applied. Example: bottomMargin 16 with a
        // 48 inset becomes 64, and later calls return early, so it stays at 64 instead of growing
        // to 112.
        if ((CommonUtils.getTagCached(v) as Boolean?) == true) {
            return insets
        } else {
            // The cast needs user_layout's parent to be a FrameLayout; with any other parent it
            // throws ClassCastException.
            val params = findViewById<ConstraintLayout>(R.id.user_layout).layoutParams as FrameLayout.LayoutParams
            params.bottomMargin += insets.systemWindowInsetBottom
            findViewById<ConstraintLayout>(R.id.user_layout).layoutParams = params
            CommonUtils.setViewTagSimple(v, true)
            return insets
        }
    }

    /**
     * The isSelected state set here is what onSollatixClick checks to choose between opening a
     * chat and sending a request.
     */
    fun onCoinSollatix(event: CoinSollatixEvent) {
        // Only an sollatix aimed at this moment's poster switches the button into message mode.
        if (event.uid == momentUid) {
            findViewById<TextView>(R.id.sollatix_button).isSelected = true
            findViewById<TextView>(R.id.sollatix_button).text = "私信"
        }
    }

    /**
     * Fills the poster views from the moment and tags the SVGA view and button with the user,
     * which the click handler reads back.
     */
    fun bindMoment(moment: UserFeedItem) {
        // momentUid is stored first so that onCoinSollatix can match later events.
        momentUid = moment.user.uid
        AvatarBinder.bind(findViewById<UserAvatarDraweeView>(R.id.avatar), moment.avatarConfig)
        findViewById<UserNameTextView>(R.id.name).user = moment.user
        findViewById<EmojiTextView>(R.id.tag).text = moment.userTag
        findViewById<EmojiTextView>(R.id.soliloquy).text = moment.soliloquy
        findViewById<TextView>(R.id.verify).visibility = if (moment.isVerified) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.verify).isSelected = moment.isVerified
        AvatarBinder.bind(findViewById<SimpleDraweeView>(R.id.vip_icon), moment.iconConfig)
        // The button is hidden when the moment belongs to the signed-in user.
        findViewById<TextView>(R.id.sollatix_button).visibility = if (!UserSession.instance.isSelf(moment.user.uid)) View.VISIBLE else View.GONE
        CommonUtils.setViewTagSimple(findViewById<SVGAImageView>(R.id.sollatix_svga), moment.user)
        CommonUtils.setViewTagSimple(findViewById<TextView>(R.id.sollatix_button), moment.user)
    }

    companion object {
        /**
         * These companion functions only forward to the instance methods of the given activity.
         */
        fun onCoinSollatix(activity: MomentPhotoActivity, event: CoinSollatixEvent) = activity.onCoinSollatix(event)

        fun bindMoment(activity: MomentPhotoActivity, moment: UserFeedItem) = activity.bindMoment(moment)
    }
}
