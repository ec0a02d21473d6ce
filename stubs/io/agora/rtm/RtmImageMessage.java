// Stand-in for the Agora real-time messaging service: an image message.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
}
