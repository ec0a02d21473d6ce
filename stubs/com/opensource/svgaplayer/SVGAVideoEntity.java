// Replacement of SVGAPlayer's SVGAVideoEntity, written from the callers: the movie's size, frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final double width;
    final double height;
    final int fps;
    final int frames;

    SVGAVideoEntity(double width, double height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : 1;
    }

    public int getFrames() {
        return frames;
    }
}
