/*
 * Plain holder for a live session's details as filled by GifterDetailsRequest: the gifter list,
 * location strings, diamond, fan, star, praise and time counters, status and off-reason strings,
 * and two audit integers. Every field is public and also has a matching getter and setter with no
 * checks or copying, so callers share the same list instances the parser created.
 */
package app.live.gifter;

import java.util.ArrayList;
import java.util.List;

public class LiveDetails {



    /**
     * Set to a non-null, possibly empty list when filled by GifterDetailsRequest.
     */
    public ArrayList<GifterEntry> gifters;
    public long diamonds;
    public long fans;
    /**
     * Both audit values are 0 when the reply omits them.
     */
    public int auditExpire;
    public int auditStatus;

    /**
     * Stays null when the reply had no live_location array.
     */
    public List<String> location;

    public String offReason;

    public String status;

    public long time;


    public long praise;
    public long star;


    public ArrayList<GifterEntry> getGifters() {
        return gifters;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public long getFans() {
        return fans;
    }


    public int getAuditExpire(){
        return auditExpire;
    }

    public int getAuditStatus(){
        return auditStatus;
    }


    public List<String> getLocation(){
        return location;
    }

    public String getOffReason() {
        return offReason;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public long getPraise() {
        return praise;
    }

    public long getStar() {
        return star;
    }


    public void setGifters(ArrayList<GifterEntry> gifters) {
        this.gifters = gifters;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }


    public void setAuditExpire(int auditExpire){
        this.auditExpire = auditExpire;
    }

    public void setAuditStatus(int auditStatus){
        this.auditStatus = auditStatus;
    }

    public void setLocation(List<String> location){
        this.location = location;
    }


    public void setOffReason(String reason) {
        this.offReason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public void setStar(long star) {
        this.star = star;
    }
}
