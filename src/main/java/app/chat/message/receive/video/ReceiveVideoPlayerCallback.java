package app.chat.message.receive.video;

import e.c0.a.c;
import e.c0.a.f.b;

/**
 * Player callback for a received video row. It reads the owner's player to check fullscreen state.
 */
public class ReceiveVideoPlayerCallback extends b {
    public final ReceiveVideoItem owner;

    public ReceiveVideoPlayerCallback(ReceiveVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void i(String url, Object... objects) {
        c.b().a(true);
    }

    @Override
    public void l(String url, Object... objects) {
        // Only l checks fullscreen. While the player is fullscreen, l skips the call; i and m
        // always make theirs.
        if (!owner.videoPlayer.isIfCurrentIsFullscreen()) {
            c.b().a(true);
        }
    }

    @Override
    public void m(String url, Object... objects) {
        c.b().a(false);
    }

    @Override
    public void p(String url, Object... objects) {
    }
}
