package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An event the server hands the app to show (a trigger screen): its id names the EventType, its
 * params carry what the screen shows (e.g. imageUrl, inviteUrl, photo).
 */
public class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private HashMap<String, Object> params;

    public String getId() {
        return id;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
