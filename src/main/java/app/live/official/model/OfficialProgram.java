/*
 * One entry of an official schedule, filled from a JSON object by parse and exposed through
 * getters and setters. The presenter also creates empty instances, with every field unset, as
 * placeholder rows while the real schedule loads.
 */
package app.live.official.model;

import org.json.JSONObject;

public class OfficialProgram {
    // 节目id
    private String pid;
    // 节目发起人
    private String uid;
    // 节目发起人名称
    private String uname;
    // 节目图片
    private String cover;
    // 节目主题
    private String subject;
    // 节目播放时间的描述
    private String timeStr;
    // 节目播放开始时间
    private long stime;
    // 节目播放结束时间
    private long etime;

    // 节目是否关注
    private int follow;

    /**
     * Returns null for null input. String fields use optString, which yields an empty string for a
     * missing key, and stime, etime and follow use optLong and optInt, which yield 0. A sparse
     * object therefore still produces a program with every field set, never a partial failure.
     */
    public static OfficialProgram parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        OfficialProgram result = new OfficialProgram();
        String pid = json.optString("pid");
        String uid = json.optString("uid");
        String cover = json.optString("cover");
        String uname = json.optString("uname");
        String subject = json.optString("subject");
        String timeStr = json.optString("time_str");
        long stime = json.optLong("stime");
        long etime = json.optLong("etime");
        int follow = json.optInt("follow");
        result.setPid(pid);
        result.setUid(uid);
        result.setUname(uname);
        result.setCover(cover);
        result.setSubject(subject);
        result.setTimeStr(timeStr);
        result.setStime(stime);
        result.setEtime(etime);
        result.setFollow(follow);
        return result;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
