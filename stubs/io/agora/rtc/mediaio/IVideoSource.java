// Stand-in for the Agora real-time call service: a custom video source handed to the engine.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
