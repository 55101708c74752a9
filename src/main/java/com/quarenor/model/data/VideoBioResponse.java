package com.quarenor.model.data;

import java.util.List;

/**
 * The video bio questions of a user.
 */
public class VideoBioResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private List<VideoBioQuestion> questions;

    public List<VideoBioQuestion> getQuestions() {
        return questions;
    }
}
