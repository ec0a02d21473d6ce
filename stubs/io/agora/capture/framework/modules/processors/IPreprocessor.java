// Stand-in for the Agora real-time call service: a processor for captured camera frames.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
