// Replacement of GSYVideoPlayer's VideoAllCallBack, written from the callers: player events.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onClickBlank(String url, Object... objects);
}
