package com.app.follow.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The first page of a comment's replies: the replies, whether more follow and the id to go on from.
 */
public class CommentReplayBean implements Serializable {
    private LinkedList<CommentReplayInfo> data;
    private int has_more;
    private String last_id;

    public LinkedList<CommentReplayInfo> getData() {
        return this.data;
    }

    public int getHas_more() {
        return this.has_more;
    }

    public String getLast_id() {
        return this.last_id;
    }

    public void setData(LinkedList<CommentReplayInfo> data) {
        this.data = data;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}
