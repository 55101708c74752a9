package com.quarenor.model.data;

/**
 * The answer to a vote, favorite or block call: the relation flags between the current user and the
 * other user after the change (see Relation).
 */
public class RelationChangeResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String[] relation;

    public String[] getRelation() {
        return relation;
    }
}
