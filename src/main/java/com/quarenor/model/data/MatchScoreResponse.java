package com.quarenor.model.data;

import java.io.Serializable;

/**
 * The answer to asking for a match score (e.g. the highest one possible).
 */
public class MatchScoreResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Float score;

    public Float getScore() {
        return score;
    }
}
