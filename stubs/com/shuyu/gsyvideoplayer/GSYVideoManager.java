// Replacement of GSYVideoPlayer's GSYVideoManager, written from the callers: the shared player settings (options, mute).
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    public static final int FULLSCREEN_ID = com.weldeto.haitangjiaoyou.R.id.full_id;
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Leaves full screen; nothing is ever shown full screen here, so there is nothing to leave. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
