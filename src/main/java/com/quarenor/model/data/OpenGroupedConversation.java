/*
 * Wraps a single fixed int id for a grouped conversation so it can be passed as Serializable.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class OpenGroupedConversation implements Serializable{

    private static final long serialVersionUID = -7996505151562062963L;
    public final int id;

    public OpenGroupedConversation(int id) {
        this.id = id;
    }
}
