/*
 * Controls muting for a sent video's player through the shared GSYVideoManager. The player is
 * muted once prepared and unmuted on entering fullscreen. Leaving fullscreen mutes it again unless
 * the row's player still reports fullscreen. Blank taps do nothing.
 */
package app.chat.message.send;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class SendVideoPlayerCallback extends GSYSampleCallBack {
    public final SendVideoItem owner;

    public SendVideoPlayerCallback(SendVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        GSYVideoManager.instance().setNeedMute(true);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (!owner.videoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        GSYVideoManager.instance().setNeedMute(false);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }
}
