package com.quarenor.model.data;

import com.quarenor.system.action.actions.Action;
import java.io.Serializable;

/**
 * A promotion shown to the user: its title, body and the action it leads to.
 */
public class Promo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String body;
    private Action.Name action;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Action.Name getAction() {
        return action;
    }
}
