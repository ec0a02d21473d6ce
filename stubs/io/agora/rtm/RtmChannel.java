// Stand-in for the Agora real-time messaging service: joining succeeds while logged in; sent messages are kept; AgoraStandIn delivers the others' messages.
package io.agora.rtm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmChannel {
    public final String channelId;
    public final RtmChannelListener listener;
    public final List<RtmMessage> sentMessages = new CopyOnWriteArrayList<>();
    public boolean joined;
    private final RtmClient client;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            if (callback != null) callback.onFailure(new ErrorInfo(102, "not logged in"));
            return;
        }
        joined = true;
        if (callback != null) callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        joined = false;
        if (callback != null) callback.onSuccess(null);
    }

    public void release() {
        joined = false;
        client.channels.remove(this);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!joined) {
            if (callback != null) callback.onFailure(new ErrorInfo(5, "channel not joined"));
            return;
        }
        // The message is only stored in sentMessages, whereas the SDK delivers it to the channel's
        // other members.
        sentMessages.add(message);
        if (callback != null) callback.onSuccess(null);
    }
}
