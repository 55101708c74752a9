/*
 * Holds a current CountryBean, a list of ContinentBean groups and a recommended country list.
 * parseJson builds the first two from JSON, filling each group with its CountryBean entries. The
 * getters for those two return new empty objects in place of null fields.
 */
package com.app.user.World.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldCountryBean {
    public CountryBean current_country;
    public List<ContinentBean> country_list;
    public ArrayList<CountryBean> recommendCountryList;

    public void setCurrent_country(CountryBean current_country) {
        this.current_country = current_country;
    }

    public CountryBean getCurrent_country() {
        // As with getCountrys_list, a null field yields a new object that is not stored back.
        if(current_country == null) return new CountryBean();
        return current_country;
    }

    public void setCountry_list(List<ContinentBean> country_list) {
        this.country_list = country_list;
    }

    public List<ContinentBean> getCountrys_list() {
        if(country_list == null) return new ArrayList<>();
        return country_list;
    }

    public ArrayList<CountryBean> getRecommendCountryList() {
        // Unlike the other getters, this one may return null, and parseJson never sets the field.
        return recommendCountryList;
    }

    public void setRecommendCountryList(ArrayList<CountryBean> recommendCountryList) {
        this.recommendCountryList = recommendCountryList;
    }

    public static WorldCountryBean parseJson(JSONObject json) {
        // A null input gives null; any other object gives a bean whose current country and list
        // are both non-null.
        if(json == null) return null;

        WorldCountryBean data = new WorldCountryBean();
        JSONObject currentCountry = json.optJSONObject("current_country");

        CountryBean current_country = new CountryBean();
        List<ContinentBean> country_list = new ArrayList<>();
        // The country list is read only inside this branch. A reply without "current_country"
        // therefore yields an empty list even when "country_list" is present.
        if(currentCountry != null){
            // Missing keys read as "" for strings and 0 for ints, through optString and optInt.
            current_country.countryCode = currentCountry.optString("country_code");
            current_country.countryName = currentCountry.optString("country_name");
            current_country.isHot = currentCountry.optInt("is_hot");
            current_country.interId = currentCountry.optInt("inter_id");

            JSONArray jsonArray = json.optJSONArray("country_list");
            if(jsonArray != null && jsonArray.length()>0) {
                for(int i = 0; i< jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    ContinentBean continentBean = new ContinentBean();
                    continentBean.setInter(object.optString("inter"));
                    continentBean.setInter_id(object.optInt("inter_id"));
                    JSONArray dataArray = object.optJSONArray("data");
                    // A group with no "data" array still gets an empty, non-null country list.
                    ArrayList<CountryBean> countryBeans = new ArrayList<>();
                    if(dataArray != null && dataArray.length() > 0) {
                        for(int j = 0; j< dataArray.length(); j++) {
                            JSONObject dataObject = dataArray.optJSONObject(j);
                            CountryBean countryBean = new CountryBean();
                            countryBean.countryCode = dataObject.optString("country_code");
                            countryBean.countryName = dataObject.optString("country_name");
                            countryBean.isHot = dataObject.optInt("is_hot");
                            countryBean.interId = dataObject.optInt("inter_id");
                            countryBeans.add(countryBean);
                        }
                    }
                    continentBean.setData(countryBeans);
                    // Groups keep the order of the JSON array, so two groups in the reply become
                    // two ContinentBean entries in the same order.
                    country_list.add(continentBean);
                }
            }
        }
        data.setCurrent_country(current_country);
        data.setCountry_list(country_list);
        return data;
    }
}
