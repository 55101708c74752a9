package com.torrovex.db.auto_genx;

/**
 * Entity of the MUTE_USER table: a user (targetUid) muted by a host (hostUid) at a time (decimal
 * milliseconds) with a mute level (0 to 2).
 */
public class MuteUser {

    public Long id;
    public String targetUid;
    public String hostUid;
    public String time;
    public Integer level;

    public MuteUser() {
    }

    public MuteUser(Long id) {
        this.id = id;
    }

    public MuteUser(Long id, String targetUid, String hostUid, String time, Integer level) {
        this.id = id;
        this.targetUid = targetUid;
        this.hostUid = hostUid;
        this.time = time;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
