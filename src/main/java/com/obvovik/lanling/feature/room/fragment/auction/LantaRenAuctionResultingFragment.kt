/*
 * A full-screen result dialog that shows the winner's and the auctioned user's avatars side by
 * side, with an HTML description below them, and closes on any tap. All three values come from the
 * string arguments winnerUserId, auctionedUserId and desc. A background step queries both users,
 * and a follow-up callback reads them back from UserManager to bind the avatars and the text.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.base.dialog.PriorityDialogFragment
import app.databinding.FrameDraweeBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.user.UserManager
import executor.AsyncTaskRunner
import async.runIoThenCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.onClick

class LantaRenAuctionResultingFragment : PriorityDialogFragment() {
    /**
     * Inflated manually and fails fast with a NullPointerException when any required view id is
     * missing.
     */
    private val binding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_voice_room_auction_resulting, null, false)
        val avatarView = root.findViewById<SimpleDraweeView>(R.id.avatar1)
            ?: throw NullPointerException("Missing required view with ID: avatar1")
        val coverView = root.findViewById<SimpleDraweeView>(R.id.avatar2)
            ?: throw NullPointerException("Missing required view with ID: avatar2")
        val background = root.findViewById<ImageView>(R.id.bg)
            ?: throw NullPointerException("Missing required view with ID: bg")
        val labelText = root.findViewById<TextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc")
        val guideline = root.findViewById<Guideline>(R.id.line1)
            ?: throw NullPointerException("Missing required view with ID: line1")
        FrameDraweeBinding(root as FrameLayout, avatarView, coverView, background, labelText, guideline)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // A missing argument yields null, and the null ids are passed on to UserManager unchecked.
        val winnerUserId = arguments?.getString("winnerUserId")
        val auctionedUserId = arguments?.getString("auctionedUserId")
        val desc = arguments?.getString("desc")
        binding.root.onClick {
            dismiss()
        }
        // Load both users off the main thread, then bind their avatars and the description.
        AsyncTaskRunner.execute {
            // The first runnable queries both users. The second reads them back with getUserSync
            // only after the first has run, so the order of the two blocks matters.
            runIoThenCallback(Runnable {
                UserManager.queryUserSync(winnerUserId)
                UserManager.queryUserSync(auctionedUserId)
            }, Runnable {
                val winner = UserManager.getUserSync(winnerUserId)
                val auctionedUser = UserManager.getUserSync(auctionedUserId)
                // Both avatars share one look: a 4 corner radius, a 2 dp border converted to
                // pixels, and a 72 by 72 request size.
                AvatarBinder.bind(
                    ImageRequestConfig.Builder().apply {
                        url(winner.avatar)
                        cornersRadius(4f)
                        borderWidth = dpToPx(2).toInt()
                        borderColor = getColorRes(R.color.user_info_avatar_border)
                        size(72, 72)
                    }.build(), binding.avatarView
                )
                AvatarBinder.bind(
                    ImageRequestConfig.Builder().apply {
                        url(auctionedUser.avatar)
                        cornersRadius(4f)
                        borderWidth = dpToPx(2).toInt()
                        borderColor = getColorRes(R.color.user_info_avatar_border)
                        size(72, 72)
                    }.build(), binding.coverView
                )
                // On API 24 and later, the flags overload is used with 0, which is the legacy
                // mode. Older devices fall back to the deprecated single-argument form.
                binding.labelText.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(desc, 0, null, null)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(desc)
                })
            })
        }
    }
}
