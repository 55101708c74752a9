/*
 * Holds the check-in reply fields that CheckInPresenter.parseCheckInBO fills from the "data"
 * object, one int per key.
 */
package com.cmcm.user.checkin.presenter.bo;

@Deprecated
public class CheckInBO {
    /**
     * The fields are public as well as settable. parseCheckInBO maps "addstar", "count", "isgift",
     * "islimit", "star" and "isigned" into addStar, count, gift, limit, star and signed.
     */
    public int addStar;
    public int count;
    public int gift;
    public int limit;
    public int star;
    public int signed;

    public int getAddStar() {
        return this.addStar;
    }

    public void setAddStar(int num) {
        this.addStar = num;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }

    public void setSigned(int i) {
        this.signed = i;
    }

    public int getSigned() {
        return this.signed;
    }

    public void setGift(int i) {
        this.gift = i;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setStar(int i) {
        this.star = i;
    }

    public int getStar() {
        return this.star;
    }
}
