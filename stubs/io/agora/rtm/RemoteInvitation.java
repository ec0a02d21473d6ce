// Stand-in for the Agora real-time messaging service: a call invitation this user receives.
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response;
    int state;

    /**
     * Public here; in the Agora SDK invitations arrive through call event callbacks.
     */
    public RemoteInvitation(String callerId, String channelId, String content) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }
}
