/*
 * Registers the app's notification channel groups and channels with NotificationManager on Android
 * 8.0 (API 26) and later; older versions have no channels, and the method does nothing there. It
 * creates two groups. The default group holds a message channel, and the call group holds channels
 * for voice calls, video calls, voice match and video match. Notifications are posted against the
 * channel ID strings, so renaming an ID creates a separate channel instead of changing the old
 * one. Creating an existing channel again updates its name and description but keeps settings such
 * as sound and vibration that the system already stores.
 */
package app.init2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.weldeto.haitangjiaoyou.R;

import app.util.CommonUtils;

import e.i0.app.init.AsyncInitializer;

public class NotificationChannelInitializer implements AsyncInitializer {

    /*
     * vibrationPattern: 版本O及以上使用
     * */
    public static final long[] VIBRATION_PATTERN = new long[]{0, 400, 200, 400};

    public static final NotificationChannelInitializer INSTANCE = new NotificationChannelInitializer();

    @Override
    public void initiateAsync(Context context) {
        // The check also keeps NotificationChannel and NotificationChannelGroup, which exist only
        // from API 26, from being used on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    CommonUtils.getAppContext().getSystemService(NotificationManager.class);

            // 普通消息通知
            NotificationChannelGroup chatGroup = new NotificationChannelGroup("notification_group_id_default",
                    CommonUtils.getStringRes(R.string.notification_group_name_default));
            // The group is registered before any channel, so that the group ID set on channels
            // below refers to an existing group.
            notificationManager.createNotificationChannelGroup(chatGroup);

            String defaultName = CommonUtils.getStringRes(R.string.notification_channel_name_default);
            String defaultDescription = CommonUtils.getStringRes(R.string.notification_channel_description_default);

            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
            // notifications.
            NotificationChannel chatChannel = new NotificationChannel("channel_id_default_message", defaultName, NotificationManager.IMPORTANCE_HIGH);
            // On a secure lock screen, VISIBILITY_PRIVATE shows only a redacted version of the
            // notification.
            chatChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 私密
            chatChannel.enableLights(true); // 呼吸灯
            chatChannel.enableVibration(true); // 震动
            chatChannel.setVibrationPattern(VIBRATION_PATTERN);
            chatChannel.setDescription(defaultDescription); // 描述
            chatChannel.setGroup("notification_group_id_default"); // 分组
            CommonUtils.getAppContext().getSystemService(NotificationManager.class).createNotificationChannel(chatChannel);


            // 通话
            NotificationChannelGroup soundGroup = new NotificationChannelGroup("notification_group_id_call",
                    CommonUtils.getStringRes(R.string.call_notification_group_name));
            notificationManager.createNotificationChannelGroup(soundGroup);

            String channelCallName = CommonUtils.getStringRes(R.string.call_notification_channel_name);
            String channelCallDescription = CommonUtils.getStringRes(R.string.call_notification_channel_description);
            // The call channel and the video call channel below share the call group created just
            // above.
            NotificationChannel callChannel = new NotificationChannel("channel_id_call_chat", channelCallName, NotificationManager.IMPORTANCE_HIGH);
            // VISIBILITY_PUBLIC shows the full call notification on the lock screen, unlike the
            // private message channel.
            callChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            callChannel.enableVibration(true); // 震动
            callChannel.setVibrationPattern(VIBRATION_PATTERN);
            callChannel.setDescription(channelCallDescription); // 描述
            callChannel.setShowBadge(true); // 角标
            callChannel.setGroup("notification_group_id_call"); // 分组
            CommonUtils.getAppContext().getSystemService(NotificationManager.class).createNotificationChannel(callChannel);


            //视频通话
            String channelCallNameVideo = CommonUtils.getStringRes(R.string.video_call_notification_channel_name);
            String channelCallDescriptionVideo = CommonUtils.getStringRes(R.string.video_call_notification_channel_description);
            NotificationChannel callChannelVideo = new NotificationChannel("channel_id_call_video_call", channelCallNameVideo, NotificationManager.IMPORTANCE_HIGH);
            callChannelVideo.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            callChannelVideo.enableVibration(true); // 震动
            callChannelVideo.setVibrationPattern(VIBRATION_PATTERN);
            callChannelVideo.setDescription(channelCallDescriptionVideo); // 描述
            callChannelVideo.setGroup("notification_group_id_call"); // 分组
            callChannelVideo.setShowBadge(true); // 角标
            CommonUtils.getAppContext().getSystemService(NotificationManager.class).createNotificationChannel(callChannelVideo);


            //音频速聊
            String lorsaFenName = CommonUtils.getStringRes(R.string.voice_match_notification_channel_name);
            String lorsaFenDescription = CommonUtils.getStringRes(R.string.voice_match_notification_channel_description);
            NotificationChannel matchChannel = new NotificationChannel("channel_id_call_voice_match", lorsaFenName, NotificationManager.IMPORTANCE_HIGH);
            matchChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 私密
            // Both match channels play the raw match-success sound instead of the default one.
            // After a channel is created, its sound is kept by the system, so changing it for
            // existing installs needs a new channel ID.
            matchChannel.setSound(CommonUtils.getRawUri(CommonUtils.getAppContext(), R.raw.raw_voice_match_success), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            matchChannel.enableVibration(true); // 震动
            matchChannel.setVibrationPattern(VIBRATION_PATTERN);
            matchChannel.setDescription(lorsaFenDescription); // 描述
            matchChannel.setGroup("notification_group_id_call"); // 分组
            CommonUtils.getAppContext().getSystemService(NotificationManager.class).createNotificationChannel(matchChannel);

            //视频速聊
            String rallaLiaName = CommonUtils.getStringRes(R.string.video_match_notification_channel_name);
            String rallaLiaDescription = CommonUtils.getStringRes(R.string.video_match_notification_channel_description);
            // This channel reuses the same raw sound resource as the voice match channel.
            NotificationChannel rallaLiaChannel = new NotificationChannel("channel_id_call_video_match", rallaLiaName, NotificationManager.IMPORTANCE_HIGH);
            rallaLiaChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 私密
            rallaLiaChannel.setSound(CommonUtils.getRawUri(CommonUtils.getAppContext(), R.raw.raw_voice_match_success), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            rallaLiaChannel.enableVibration(true); // 震动
            rallaLiaChannel.setVibrationPattern(VIBRATION_PATTERN);
            rallaLiaChannel.setDescription(rallaLiaDescription); // 描述
            rallaLiaChannel.setGroup("notification_group_id_call"); // 分组
            CommonUtils.getAppContext().getSystemService(NotificationManager.class).createNotificationChannel(rallaLiaChannel);

        }


    }
}
