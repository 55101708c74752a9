package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JobModel implements Serializable {
  @Expose
  private int jobId;
  @Expose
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
