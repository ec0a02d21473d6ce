/*
 * Chat list row for a video message received from the other party. createView finds the avatar,
 * card and player views and creates one GSYVideoOptionBuilder per row, and showData fills them
 * from a FirstPictureMessageItem. showData sizes the card, configures the player with the local
 * file path, the row position and a ReceiveVideoPlayerCallback, then gives the player the item,
 * its size as duration and its first picture. createView must run before showData, because
 * showData uses the views and the builder it sets.
 */
package app.chat.message.receive.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.widget.player.MessageVideoPlayer;

import app.chat.item.BaseChatItem;
import app.core.ui.feature.chat.item.listener.AvatarLongClickListeners;
import app.core.ui.feature.chat.item.listener.VideoLongClickListeners;
import app.chat.message.item2.FirstPictureMessageItem;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import app.util.CommonUtils;

/**
 * 视频消息_对方
 */
public class ReceiveVideoItem extends BaseChatItem {

    /**
     * Used as the player's play tag for every row of this type.
     */
    public static final String logTag = FirstPictureMessageItem.class.getSimpleName();

    public UserAvatarDraweeView avatarView;
    public CardView videoCardLayout;
    public MessageVideoPlayer videoPlayer;
    /**
     * Created once per row in createView and reconfigured on each showData, so a recycled row
     * reuses the same builder.
     */
    public GSYVideoOptionBuilder playerBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_receive_video;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View mRootView = super.createView(inflater, parent);
        avatarView = mRootView.findViewById(R.id.chat_message_avatar);
        videoCardLayout = mRootView.findViewById(R.id.chat_message_video_card_layout);
        videoPlayer = mRootView.findViewById(R.id.chat_message_video_player);
        playerBuilder = new GSYVideoOptionBuilder();
        return mRootView;
    }

    @Override
    public void showData(int position, Object data) {
        // The cast throws ClassCastException if the row is bound to data of any other type.
        FirstPictureMessageItem dataItem = (FirstPictureMessageItem) data;
        super.bindItem(position, dataItem);

        // The item's width and height go straight into the layout parameters, and requestLayout
        // makes the new size take effect.
        videoCardLayout.getLayoutParams().width = dataItem.width;
        videoCardLayout.getLayoutParams().height = dataItem.height;
        videoCardLayout.requestLayout();

        String video_url = dataItem.localPath;

        // mPosition is read here, after super.bindItem(position, ...) has already run for this
        // row. The player plays from the item's localPath.
        playerBuilder.setIsTouchWiget(false)
                .setUrl(video_url)
                .setVideoTitle("")
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag(logTag)
                .setLooping(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(false)
                .setPlayPosition(mPosition)
                .setNeedShowWifiTip(false)
                .setThumbPlay(true)
                .setBottomProgressBarDrawable(CommonUtils.getDrawableRes(R.drawable.layer_video_progress))
                .setBottomShowProgressBarDrawable(
                        CommonUtils.getDrawableRes(R.drawable.layer_video_progress),
                        CommonUtils.getDrawableRes(R.drawable.selector_video_thump)
                )
                .setVideoAllCallBack(new ReceiveVideoPlayerCallback(this)).build(videoPlayer);
        videoPlayer.bind(dataItem);
        // The item's size field is the value the player receives as its duration.
        videoPlayer.setDuration(dataItem.size);
        videoPlayer.setPictureSize(dataItem.firstPicture,
                dataItem.width, dataItem.height);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Both long-click handlers read the bound item back from the view tag that is set just
        // after each one.
        videoPlayer.setOnLongClickListener(VideoLongClickListeners.receiveVideoLongClick);
        CommonUtils.setViewTagSimple(videoPlayer, dataItem);
        avatarView.setOnLongClickListener(AvatarLongClickListeners.avatarLongClick);
        CommonUtils.setViewTagSimple(avatarView, dataItem);
    }
}
