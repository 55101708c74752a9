package com.quarenor.model.data;

import java.io.Serializable;

/**
 * The answer to clip.getVideo: the clip.
 */
public class ClipResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Clip clip;

    public Clip getClip() {
        return clip;
    }
}
