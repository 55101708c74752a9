package com.quarenor.model.data;

import com.quarenor.system.action.actions.Action;

import java.io.Serializable;
import java.util.HashMap;

/**
 * use the get method to get the wanted rule by the specified action
 */

public class Rules extends HashMap<String, Rule> implements Serializable{

    private static final long serialVersionUID = 734323778661593425L;

    /**
     * A missing entry yields a new default rule (shown, no restriction). The default is not stored
     * in the map, so every miss builds another one.
     */
    public Rule getRuleFor(Action.Name action){
        Rule rule =  this.get(action.getCode());
        rule = rule == null ? Rule.generateDefault() : rule;
        return rule;
    }
}
