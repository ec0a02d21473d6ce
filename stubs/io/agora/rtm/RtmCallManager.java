// Stand-in for the Agora real-time messaging service: invitations are kept; the callee's answer comes from AgoraStandIn.
package io.agora.rtm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing goes over the network. Each call changes state and fires its callback and listener at
 * once on the caller's thread, where the SDK answers later, after the server or the peer has
 * replied.
 */
public class RtmCallManager {
    /** Invitation states, as the SDK numbers them. */
    static final int SENT_TO_REMOTE = 2, RECEIVED_BY_REMOTE = 3, ACCEPTED = 4, REFUSED = 5, CANCELED = 6;

    public RtmCallEventListener listener;
    public final List<LocalInvitation> sentInvitations = new CopyOnWriteArrayList<>();
    public final List<RemoteInvitation> receivedInvitations = new CopyOnWriteArrayList<>();

    RtmCallManager() {
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        invitation.state = SENT_TO_REMOTE;
        sentInvitations.add(invitation);
        if (callback != null) callback.onSuccess(null);
        invitation.state = RECEIVED_BY_REMOTE;
        // The peer is reported as having received the invitation at once, whether or not it is
        // online. In the SDK this fires only when the callee's client gets it.
        if (listener != null) listener.onLocalInvitationReceivedByPeer(invitation);
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        invitation.state = CANCELED;
        sentInvitations.remove(invitation);
        if (callback != null) callback.onSuccess(null);
        if (listener != null) listener.onLocalInvitationCanceled(invitation);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        invitation.state = ACCEPTED;
        receivedInvitations.remove(invitation);
        if (callback != null) callback.onSuccess(null);
        if (listener != null) listener.onRemoteInvitationAccepted(invitation);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        invitation.state = REFUSED;
        receivedInvitations.remove(invitation);
        if (callback != null) callback.onSuccess(null);
        if (listener != null) listener.onRemoteInvitationRefused(invitation);
    }

    /** The callee answers the oldest pending invitation (see AgoraStandIn). */
    public void answer(LocalInvitation invitation, boolean accept, String response) {
        sentInvitations.remove(invitation);
        invitation.response = response;
        invitation.state = accept ? ACCEPTED : REFUSED;
        if (listener == null) return;
        if (accept) listener.onLocalInvitationAccepted(invitation, response);
        else listener.onLocalInvitationRefused(invitation, response);
    }

    public void receive(RemoteInvitation invitation) {
        receivedInvitations.add(invitation);
        if (listener != null) listener.onRemoteInvitationReceived(invitation);
    }

    public void remoteCanceled(RemoteInvitation invitation) {
        invitation.state = CANCELED;
        receivedInvitations.remove(invitation);
        if (listener != null) listener.onRemoteInvitationCanceled(invitation);
    }
}
