// Stand-in for the Agora real-time call service: the engine's callbacks, all empty by default.
package io.agora.rtc;

/**
 * Every callback has an empty body, as in the Agora SDK, but RtcStats here carries only
 * totalDuration, while the SDK's stats class has many more fields.
 */
public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class AgoraFacePositionInfo {
        public int x, y, width, height, distance;
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int localVideoState, int error) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onWarning(int warn) {
    }
}
