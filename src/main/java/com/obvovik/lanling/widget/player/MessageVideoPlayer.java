package com.obvovik.lanling.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Locale;

import app.chat.message.item2.FirstPictureMessageItem;
import app.image.AvatarBinder;
import app.image.ImageRequestConfig;
import chat.message.item.ChatMessageVideoItem;

/**
 * The inline player of a video message: the video's first picture as its cover, with the length
 * shown over it.
 */
public class MessageVideoPlayer extends StandardGSYVideoPlayer {

    private final SimpleDraweeView coverView;
    private final TextView durationView;

    public MessageVideoPlayer(Context context) {
        this(context, null);
    }

    public MessageVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new SimpleDraweeView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** A received video: a recycled row drops the playback of its former message. */
    public void bind(FirstPictureMessageItem item) {
        reset();
    }

    /** A sent video: a recycled row drops the playback of its former message. */
    public void bindSent(ChatMessageVideoItem item) {
        reset();
    }

    private void reset() {
        release();
        coverView.setVisibility(View.VISIBLE);
    }

    /** The length in milliseconds, shown as m:ss. */
    public void setDuration(int millis) {
        int seconds = millis / 1000;
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    /** The cover picture (a url or a local path), requested at the row's size in pixels. */
    public void setPictureSize(String picture, int width, int height) {
        ImageRequestConfig.Builder builder = new ImageRequestConfig.Builder();
        builder.setUrl(picture);
        builder.width = width;
        builder.height = height;
        AvatarBinder.INSTANCE.bind(coverView, builder.build());
    }

    @Override
    public void startPlayLogic() {
        coverView.setVisibility(View.GONE);
        super.startPlayLogic();
    }
}
