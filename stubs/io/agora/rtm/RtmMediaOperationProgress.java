// Stand-in for the Agora real-time messaging service: the progress of a media upload or download.
package io.agora.rtm;

public class RtmMediaOperationProgress {
    public long totalSize;
    public long currentSize;
}
