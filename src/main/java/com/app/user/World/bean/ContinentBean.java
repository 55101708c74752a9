/*
 * Holds one labelled group (inter, inter_id) of CountryBean entries, as filled by
 * WorldCountryBean.parseJson.
 */
package com.app.user.World.bean;

import java.util.ArrayList;

public class ContinentBean {
    public String inter;
    public int inter_id;
    public ArrayList<CountryBean> data = new ArrayList<>();

    public ArrayList<CountryBean> getData() {
        // A null list yields a new empty list that is not stored, so adding to it leaves the bean
        // unchanged.
        if(data == null) return new ArrayList<>();
        return data;
    }

    public String getInter() {
        return inter;
    }

    public int getInter_id() {
        return inter_id;
    }

    public void setData(ArrayList<CountryBean> data) {
        this.data = data;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setInter_id(int inter_id) {
        this.inter_id = inter_id;
    }
}
