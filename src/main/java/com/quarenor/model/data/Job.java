package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A job title suggestion.
 */
public class Job implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String job;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
