/*
 * Plain holder for one official room, as returned by the programme-detail request: a status that
 * the presenter overwrites with the follow value from a subscribe result, a name, a count, the
 * program list and a duration. The presenter also builds one with eight empty programs as a
 * loading placeholder.
 */
package app.live.official.model;

import java.util.ArrayList;

public class OfficialLiveRoom {
    private int status;
    private String name;
    private int count;
    // 节目列表
    private ArrayList<OfficialProgram> programs;
    private long duration;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<OfficialProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<OfficialProgram> programs) {
        this.programs = programs;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
