/*
 * Chat list row for a video message the user sent. createView finds the card and player views and
 * makes one GSYVideoOptionBuilder per row, and showData binds a ChatMessageVideoItem to them.
 * showData sizes the card, tags the player with the item for its long-click handler and configures
 * playback from the local path with a SendVideoPlayerCallback. It then passes the item, its
 * duration and its first picture to the player. When the row leaves the window while its player is
 * fullscreen, the fullscreen window is closed.
 */
package app.chat.message.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.widget.player.MessageVideoPlayer;

import app.chat.item.BaseSendChatItem;
import app.core.ui.feature.chat.item.listener.VideoLongClickListeners;
import chat.message.item.ChatMessageVideoItem;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import app.util.CommonUtils;

/**
 * 视频消息_自己
 */
public class SendVideoItem extends BaseSendChatItem {

    private static final String logTag = "v";

    public CardView videoCardLayout;
    public MessageVideoPlayer videoPlayer;
    public GSYVideoOptionBuilder playerBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_send_video;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.createView(inflater, parent);

        videoCardLayout = view.findViewById(R.id.chat_message_video_card_layout);
        videoPlayer = view.findViewById(R.id.chat_message_video_player);

        playerBuilder = new GSYVideoOptionBuilder();
        return view;
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(videoPlayer.getContext());
        }
    }

    @Override
    public void showData(int position, Object data) {
        // Throws ClassCastException for data of any other type.
        ChatMessageVideoItem dataItem = (ChatMessageVideoItem) data;
        super.bindItem(position, dataItem);

        // Card width and height come straight from the item, and requestLayout applies them.
        videoCardLayout.getLayoutParams().width = dataItem.width;
        videoCardLayout.getLayoutParams().height = dataItem.height;
        videoCardLayout.requestLayout();

        // The handler finds the message through the view tag set on the next line.
        videoPlayer.setOnLongClickListener(VideoLongClickListeners.sendVideoLongClick);
        CommonUtils.setViewTagSimple(videoPlayer, dataItem);

        String videoUrl = dataItem.localPath;

        // mPosition is read after super.bindItem(position, ...) has run. The video plays from
        // localPath.
        playerBuilder.setIsTouchWiget(false)
                .setUrl(videoUrl)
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
                .setVideoAllCallBack(new SendVideoPlayerCallback(this)).build(videoPlayer);
        videoPlayer.bindSent(dataItem);
        // This row passes the item's duration field, where the received row passes its size.
        videoPlayer.setDuration(dataItem.duration);
        videoPlayer.setPictureSize(dataItem.firstPicture,
                dataItem.width, dataItem.height);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }
}
