/*
 * Player callbacks for a received video row that switch the mute flag on the shared
 * GSYVideoManager instance. Playback is muted once prepared, unmuted on entering fullscreen and
 * muted again on leaving it. onClickBlank is overridden with an empty body, so a blank tap does
 * nothing here.
 */
package app.chat.message.receive.video;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class ReceiveVideoPlayerCallback extends GSYSampleCallBack {
    /**
     * Gives onQuitFullscreen the row's player so it can check the fullscreen state.
     */
    public final ReceiveVideoItem owner;

    public ReceiveVideoPlayerCallback(ReceiveVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        GSYVideoManager.instance().setNeedMute(true);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // Only onQuitFullscreen checks fullscreen. While the player is fullscreen, it skips the call;
        // onPrepared and onEnterFullscreen always make theirs.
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
