/*
 * Builds and binds the conversation-list row that prompts the user to open notification settings.
 * Both click listeners are static, so every row shares them and they act only on global state. The
 * settings listener opens the notification settings. The remove listener takes the first
 * DividerConversationItem out of ConversationListData's shared display list, posts a list update
 * event and postpones the prompt by a day.
 */
package app.chat.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent;
import com.obvovik.lanling.feature.conversation.data.ConversationListData;
import com.obvovik.lanling.router.Router;

import app.conversation.item.DividerConversationItem;
import app.util.CommonUtils;
import com.bytedance.applog.tracker.Tracker;

import app.list.ViewHolderBase;

import java.util.concurrent.TimeUnit;

public class ChatNotificationHolder extends ViewHolderBase {

    public TextView titleView;
    public Button settingsButton;
    public ImageView removeIcon;

    /**
     * Used for both the button and the whole row; each click is recorded with Tracker, logged as a
     * notification_setting_click event, then routed to notification settings.
     */
    public static final View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("notification_setting_click"));
            Router.getInstance().openNotificationSettings();
        }
    };

    public static final View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            ConversationListData viewController = ConversationListData.getInstance();

            // Size is read only once, which holds because the loop breaks right after its single
            // removal.
            for (int i = 0, size = viewController.displayList.size(); i < size; i++) {
                if (viewController.displayList.get(i) instanceof DividerConversationItem) {
                    viewController.displayList.remove(i);

                    // Posted after the removal so handlers see the shortened list.
                    ConversationListUpdateEvent conversationListUpdateEvent = new ConversationListUpdateEvent();
                    conversationListUpdateEvent.post();

                    // 再次显示的时间为第二天
                    long showTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24);
                    // For example, a removal at time T stores T + 86,400,000 ms under
                    // show_video_notification.
                    CommonUtils.getBasicPreferences()
                            .edit()
                            .putLong("show_video_notification", showTime)
                            .apply();

                    ConversationListData.videoNotificationShown = true;
                    break;
                }
            }

        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_main_chat_remind_notification, parent, false);

        titleView = view.findViewById(R.id.chat_notification_title);
        removeIcon = view.findViewById(R.id.chat_notification_remove);
        settingsButton = view.findViewById(R.id.chat_notification_settings_entry);
        settingsButton.setText(R.string.app_go_to_open);

        titleView.setText(R.string.im_go_to_open_notification_title);
        settingsButton.setOnClickListener(settingsClickListener);
        view.setOnClickListener(settingsClickListener);
        removeIcon.setOnClickListener(removeClickListener);

        return view;
    }

    @Override
    public void showData(int position, Object data) {
        // Cast only; it throws ClassCastException if the bound item is not a
        // DividerConversationItem, and the row keeps the fixed text set in createView.
        final DividerConversationItem divider = (DividerConversationItem) data;
    }
}
