/*
 * One guide video: its file path and the integer order taken from its file name, sorted by that
 * integer.
 */
package com.app.homepage.guide;

import androidx.annotation.NonNull;

public class GuideBO implements Comparable<GuideBO>{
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

    @Override
    public int compareTo(@NonNull GuideBO o) {
        if (this.order > o.order) {
            return 1;
        } else if (this.order < o.order) {
            return -1;
        } else {
            return 0;
        }
    }
}
