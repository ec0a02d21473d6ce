// Stand-in for the Agora real-time call service: the engine and client of this run, the remote users in each channel, and the calls a run uses to act as the remote side.
package io.agora;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AgoraStandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static volatile RtcEngine engine;
    public static volatile RtmClient rtmClient;
    /** Peers that queryPeersOnlineStatus reports online. */
    public static final Set<String> onlinePeers = new CopyOnWriteArraySet<>();
    /**
     * Remote users in each channel, by RTC uid (the app joins with its user id as the uid): a caller from its invitation
     * on, a callee from its accepting; the engine reports them when it joins, or at once if it is there.
     */
    public static final Map<String, Set<Integer>> channelUsers = new ConcurrentHashMap<>();

    private AgoraStandIn() {
    }

    public static void remoteUserJoined(int uid) {
        RtcEngine e = engine;
        if (e != null && e.channel != null) enter(e.channel, uid);
    }

    public static void remoteUserLeft(int uid, int reason) {
        RtcEngine e = engine;
        if (e != null && e.channel != null) {
            Set<Integer> users = channelUsers.get(e.channel);
            if (users != null) users.remove(uid);
            main.post(() -> e.handler.onUserOffline(uid, reason));
        }
    }

    /** The RTC uid of an app user id, or null. */
    private static Integer uidOf(String userId) {
        try {
            return Integer.valueOf(userId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The remote user with app user id userId is in channelId (see enter by RTC uid). */
    private static void enter(String channelId, String userId) {
        Integer uid = uidOf(userId);
        if (uid != null) enter(channelId, uid);
    }

    /** The remote user with RTC uid uid is in channelId; reported at once if the engine is there. */
    private static void enter(String channelId, int uid) {
        channelUsers.computeIfAbsent(channelId, k -> new CopyOnWriteArraySet<>()).add(uid);
        RtcEngine e = engine;
        if (e != null && channelId.equals(e.channel)) main.post(() -> e.handler.onUserJoined(uid, 0));
    }

    /** The remote users already in the channel, reported to an engine that has just joined it. */
    public static void reportUsersIn(RtcEngine e, String channel) {
        Set<Integer> users = channelUsers.get(channel);
        if (users != null) for (int uid : users) main.post(() -> e.handler.onUserJoined(uid, 0));
    }

    /** The callee answers the oldest invitation this user sent; accepting, it joins the invitation's channel. */
    public static boolean answerInvitation(boolean accept, String response) {
        RtmClient c = rtmClient;
        if (c == null || c.getRtmCallManager().sentInvitations.isEmpty()) return false;
        LocalInvitation invitation = c.getRtmCallManager().sentInvitations.get(0);
        if (accept && invitation.getChannelId() != null) enter(invitation.getChannelId(), invitation.getCalleeId());
        c.getRtmCallManager().answer(invitation, accept, response);
        return true;
    }

    public static RemoteInvitation inviteFrom(String callerId, String channelId, String content) {
        RemoteInvitation invitation = new RemoteInvitation(callerId, channelId, content);
        enter(channelId, callerId);
        if (rtmClient != null) rtmClient.getRtmCallManager().receive(invitation);
        return invitation;
    }

    /** The caller cancels its invitation and leaves its channel. */
    public static void cancelInvitation(RemoteInvitation invitation) {
        Set<Integer> users = channelUsers.get(invitation.getChannelId());
        if (users != null) users.remove(uidOf(invitation.getCallerId()));
        if (rtmClient != null) rtmClient.getRtmCallManager().remoteCanceled(invitation);
    }

    public static void peerMessage(String text, String peerId) {
        if (rtmClient != null) rtmClient.deliverPeerMessage(text, peerId);
    }

    public static void channelMessage(String channelId, String text, String userId) {
        if (rtmClient != null) rtmClient.deliverChannelMessage(channelId, text, userId);
    }
}
