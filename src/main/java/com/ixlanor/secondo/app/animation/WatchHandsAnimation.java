package com.ixlanor.secondo.app.animation;

/**
 * The hands of a watch face, as they are animated.
 */
public final class WatchHandsAnimation {

    private WatchHandsAnimation() {
    }

    /**
     * Where a watch face's hour and minute hands point, in degrees clockwise from twelve.
     */
    public interface WatchHandModel {
        float getHoursInDegrees();

        float getMinutesInDegrees();
    }
}
