package com.cmcm.homepage.guide;

import androidx.annotation.NonNull;

/**
 * Holds one guide video's path and its play position.
 */
public class GuideBO implements Comparable<GuideBO> {

    public String videoPath = "";
    public int order;

    public String getVideoPath() {
        return videoPath;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Orders ascending by order. Ties return 0.
     */
    @Override
    public int compareTo(@NonNull GuideBO o) {
        if (this.order > o.order) {
            return 1;
        } else if (this.order < o.order) {
            return -1;
        }
        return 0;
    }
}
