package com.quarenor.model.constant;

import java.io.Serializable;

/**
 * The answer to starting a mobile (NTH) web payment: the view to show next ("poller",
 * "instructions"), or otherwise the error to show.
 */
public class NTHStartResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String view;

    public String getView() {
        return view;
    }
}
