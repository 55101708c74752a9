package com.quarenor.model.data;

import java.util.ArrayList;

/**
 * The answer to removing access to private photos: the users whose access was removed.
 */
public class PhotoRemovePrivateAccessResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> userids;

    public ArrayList<Integer> getUserids() {
        return userids;
    }
}
