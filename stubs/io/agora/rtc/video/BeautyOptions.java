// Stand-in for the Agora real-time call service: beauty effect options.
package io.agora.rtc.video;

public class BeautyOptions {
}
