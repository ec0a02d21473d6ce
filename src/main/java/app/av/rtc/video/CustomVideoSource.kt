package app.av.rtc.video

import io.agora.rtc.mediaio.IVideoSource

/**
 * A video source that sends no camera frames, set on the engine while the video is muted.
 */
class CustomVideoSource : IVideoSource
