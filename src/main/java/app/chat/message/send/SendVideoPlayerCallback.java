package app.chat.message.send;

import e.c0.a.c;
import e.c0.a.f.b;

/**
 * Player callback for a sent video row. It reads the owner's player to check fullscreen state.
 */
public class SendVideoPlayerCallback extends b {
    public final SendVideoItem owner;

    public SendVideoPlayerCallback(SendVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void i(String url, Object... objects) {
        c.b().a(true);
    }

    @Override
    public void l(String url, Object... objects) {
        // While the player is fullscreen, l makes no call; i always passes true and m always
        // passes false.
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
