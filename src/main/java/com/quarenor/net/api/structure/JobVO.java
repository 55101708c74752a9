package com.quarenor.net.api.structure;

import java.io.Serializable;

public class JobVO implements Serializable {

    private int jobId;
    private String job;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
