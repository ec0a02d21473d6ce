// Stand-in for the Agora real-time messaging service: status codes.
package io.agora.rtm;

public class RtmStatusCode {
    public interface ConnectionState {
        int CONNECTION_STATE_DISCONNECTED = 1;
        int CONNECTION_STATE_CONNECTING = 2;
        int CONNECTION_STATE_CONNECTED = 3;
        int CONNECTION_STATE_RECONNECTING = 4;
        int CONNECTION_STATE_ABORTED = 5;
    }

    /**
     * Holds three reasons; the Agora SDK defines more.
     */
    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_LOGIN = 1;
        int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        int CONNECTION_CHANGE_REASON_LOGOUT = 5;
    }
}
