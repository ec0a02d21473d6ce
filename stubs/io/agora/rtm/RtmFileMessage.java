// Stand-in for the Agora real-time messaging service: a file message.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
