/*
 * Shared click handler for sticker search results. It reports the click to Tracker.onClick and
 * reads the ChatSearchStickerItem stored as the view's tag. If the tag holds no item, it stops.
 * Otherwise it posts a ChatSearchStickerCheckedEvent carrying the item and its request tag.
 */
package app.chat.search.sticker;

import android.view.View;

import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent;
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem;

import app.util.CommonUtils;
import com.bytedance.applog.tracker.Tracker;

public class StickerClickListeners {

    /**
     * 表情搜索item点击事件
     */
    public static final View.OnClickListener clickListener = v -> {
        Tracker.onClick(v);
        ChatSearchStickerItem item = CommonUtils.getTagOfType(v, ChatSearchStickerItem.class);
        if (item == null) {
            return;
        }
        new ChatSearchStickerCheckedEvent(item.getRequestTag(), item).post();
    };
}
