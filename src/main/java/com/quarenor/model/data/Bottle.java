package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A message in a bottle someone threw: its id, the thrower and the message.
 */
public class Bottle implements Serializable {

    private Long bottleid;
    private User user;
    private String message;

    public Long getBottleid() {
        return bottleid;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
