// Stand-in for the Agora real-time call service: the engine and client of this run, and the calls a run uses to act as the remote side.
package io.agora;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AgoraStandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static volatile RtcEngine engine;
    public static volatile RtmClient rtmClient;
    /** Peers that queryPeersOnlineStatus reports online. */
    public static final Set<String> onlinePeers = new CopyOnWriteArraySet<>();

    private AgoraStandIn() {
    }

    public static void remoteUserJoined(int uid) {
        RtcEngine e = engine;
        if (e != null && e.channel != null) main.post(() -> e.handler.onUserJoined(uid, 0));
    }

    public static void remoteUserLeft(int uid, int reason) {
        RtcEngine e = engine;
        if (e != null && e.channel != null) main.post(() -> e.handler.onUserOffline(uid, reason));
    }

    /** The callee answers the oldest invitation this user sent. */
    public static boolean answerInvitation(boolean accept, String response) {
        RtmClient c = rtmClient;
        if (c == null || c.getRtmCallManager().sentInvitations.isEmpty()) return false;
        LocalInvitation invitation = c.getRtmCallManager().sentInvitations.get(0);
        c.getRtmCallManager().answer(invitation, accept, response);
        return true;
    }

    public static RemoteInvitation inviteFrom(String callerId, String channelId, String content) {
        RemoteInvitation invitation = new RemoteInvitation(callerId, channelId, content);
        if (rtmClient != null) rtmClient.getRtmCallManager().receive(invitation);
        return invitation;
    }

    public static void cancelInvitation(RemoteInvitation invitation) {
        if (rtmClient != null) rtmClient.getRtmCallManager().remoteCanceled(invitation);
    }

    public static void peerMessage(String text, String peerId) {
        if (rtmClient != null) rtmClient.deliverPeerMessage(text, peerId);
    }

    public static void channelMessage(String channelId, String text, String userId) {
        if (rtmClient != null) rtmClient.deliverChannelMessage(channelId, text, userId);
    }
}
