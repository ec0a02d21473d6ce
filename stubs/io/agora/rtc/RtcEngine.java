// Stand-in for the Agora real-time call service: joining a channel calls back as joined, reports the remote users already there and the call's stats every 2 s; remote users come and go through AgoraStandIn.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import io.agora.AgoraStandIn;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Nothing is captured, played or sent: settings are kept in public fields, callbacks are posted to
 * the main looper, and joining succeeds at once without reaching any server, unlike the Agora SDK.
 */
public class RtcEngine {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public final IRtcEngineEventHandler handler;
    public String channel;
    public int uid;
    public int clientRole;
    public boolean speakerphoneEnabled;
    public boolean localAudioMuted;
    public boolean videoEnabled;
    public String recordingPath;
    public VideoCanvas remoteVideo;
    public IVideoSource videoSource;
    public VideoEncoderConfiguration videoEncoderConfiguration;
    private long joinedAt;
    private final Runnable statsReport = new Runnable() {
        @Override
        public void run() {
            if (channel == null) return;
            handler.onRtcStats(stats());
            main.postDelayed(this, 2000);
        }
    };

    private final IAudioEffectManager audioEffectManager = new IAudioEffectManager() {
        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
            // No sound is played, so the finish callback is posted at once, while the SDK reports
            // it only after the file has played through its loops.
            main.post(() -> handler.onAudioEffectFinished(soundId));
            return 0;
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        AgoraStandIn.engine = engine;
        return engine;
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid;
        joinedAt = SystemClock.elapsedRealtime();
        main.post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        AgoraStandIn.reportUsersIn(this, channelName);
        main.removeCallbacks(statsReport);
        main.postDelayed(statsReport, 2000);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        main.removeCallbacks(statsReport);
        IRtcEngineEventHandler.RtcStats stats = stats();
        main.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        return stats;
    }

    /**
     * Ignores the token and returns 0, whereas the SDK replaces the channel token with it.
     */
    public int renewToken(String token) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int enableFaceDetection(boolean enable) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) main.post(() -> handler.onClientRoleChanged(old, role));
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        recordingPath = filePath;
        return 0;
    }

    public int stopAudioRecording() {
        recordingPath = null;
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteVideo = canvas;
        return 0;
    }

    public void setVideoSource(IVideoSource source) {
        videoSource = source;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }
}
