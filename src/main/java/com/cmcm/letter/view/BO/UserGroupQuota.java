/*
 * Holds a set of integer counts for a group quota plus an activity string, open both as public
 * fields and through getters and setters. The accessors do no checks or arithmetic, so nothing
 * here keeps used within quota, limit or capacity. Every int starts at zero; pending is also set
 * to zero explicitly.
 */
package com.cmcm.letter.view.BO;

public class UserGroupQuota {

    public int quota;
    public int used;
    public int limit;
    public int capacity;
    public int pending = 0;
    public int bonus;
    public int reserved;
    public String activity;

    public int getBonus() {
        return bonus;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getPending() {
        return pending;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getLimit() {
        return limit;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getReserved() {
        return reserved;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getUsed() {
        return used;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public int getQuota() {
        return quota;
    }
}
