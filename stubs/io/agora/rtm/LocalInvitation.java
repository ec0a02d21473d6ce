// Stand-in for the Agora real-time messaging service: a call invitation this user sends.
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private String channelId;
    private String content;
    String response;
    int state;

    /**
     * Package-private here; the Agora SDK creates invitations through
     * RtmCallManager.createLocalInvitation.
     */
    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResponse() {
        return response;
    }

    public int getState() {
        return state;
    }
}
