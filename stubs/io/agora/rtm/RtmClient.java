// Stand-in for the Agora real-time messaging service: login succeeds with a token; peers are online when AgoraStandIn says so.
package io.agora.rtm;

import android.content.Context;

import io.agora.AgoraStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmClient {
    public final RtmClientListener listener;
    public String userId;
    final List<RtmChannel> channels = new CopyOnWriteArrayList<>();
    private final RtmCallManager callManager = new RtmCallManager();

    protected RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        RtmClient client = new RtmClient(listener);
        AgoraStandIn.rtmClient = client;
        return client;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        // Any non-empty token is accepted without being checked, whereas the SDK validates the
        // token with its servers.
        if (token == null || token.isEmpty()) {
            if (callback != null) callback.onFailure(new ErrorInfo(3, "invalid token"));
            return;
        }
        this.userId = userId;
        if (listener != null) {
            listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        }
        if (callback != null) callback.onSuccess(null);
    }

    /**
     * No connection state change is reported here, while the SDK tells the listener it is
     * disconnected with the logout reason.
     */
    public void logout(ResultCallback<Void> callback) {
        userId = null;
        if (callback != null) callback.onSuccess(null);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        channels.add(channel);
        return channel;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new HashMap<>();
        for (String peer : peerIds) result.put(peer, AgoraStandIn.onlinePeers.contains(peer));
        if (callback != null) callback.onSuccess(result);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /** Calls used by AgoraStandIn. */
    public void deliverPeerMessage(String text, String peerId) {
        RtmMessage message = createMessage();
        message.setText(text);
        if (listener != null) listener.onMessageReceived(message, peerId);
    }

    public void deliverChannelMessage(String channelId, String text, String userId) {
        for (RtmChannel channel : channels) {
            if (!channel.joined || !channel.channelId.equals(channelId) || channel.listener == null) continue;
            RtmMessage message = createMessage();
            message.setText(text);
            channel.listener.onMessageReceived(message, new RtmChannelMember(userId, channelId));
        }
    }
}
