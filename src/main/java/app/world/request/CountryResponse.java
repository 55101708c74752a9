/*
 * Turns the JSON of a country-list reply into the current country, a list of country groups and,
 * in one flavor only, a list of highlighted countries. parseCountryData builds CountryBean and
 * CountryGroup objects using optString and optInt, so missing keys become "" or 0 rather than
 * errors. The getters replace a null groups list or current country with new empty objects, while
 * hotCountries may stay null.
 */
package app.world.request;

import com.app.live.utils.CommonsSDK;
import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryResponse {
    public CountryBean currentCountry;
    public List<CountryGroup> groups;
    public ArrayList<CountryBean> hotCountries;

    public static CountryResponse parseCountryData(JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            CountryResponse response = new CountryResponse();
            // Groups and highlighted countries are read only when current_country is present.
            // Without it, the response holds an empty CountryBean and no groups.
            JSONObject jsonObject = obj.optJSONObject("current_country");
            // Created even when current_country is missing, so the response always has a non-null
            // current country.
            CountryBean country = new CountryBean();
            List<CountryGroup> groups = new ArrayList<CountryGroup>();

            if (null != jsonObject) {
                // Fields are assigned directly on the bean, with missing strings as "" and missing
                // numbers as 0.
                country.countryCode = jsonObject.optString("country_code");
                country.countryName = jsonObject.optString("country_name");
                country.isHot = (jsonObject.optInt("is_hot"));
                country.interId = (jsonObject.optInt("inter_id"));

                JSONArray countryList = obj.optJSONArray("country_list");
                // A missing or empty country_list leaves the group list empty but not null.
                if (countryList != null && countryList.length() > 0) {
                    for (int i = 0; i < countryList.length(); ++i) {
                        JSONObject groupObj = countryList.optJSONObject(i);
                        CountryGroup group = new CountryGroup();
                        group.interName = groupObj.optString("inter");
                        group.interId = groupObj.optInt("inter_id");
                        // A group without a data array still gets added, with an empty country
                        // list.
                        JSONArray datas = groupObj.optJSONArray("data");
                        ArrayList<CountryBean> countries = new ArrayList<CountryBean>();
                        if (datas != null && datas.length() > 0) {
                            for (int j = 0; j < datas.length(); ++j) {
                                JSONObject countryObj = datas.optJSONObject(j);
                                CountryBean countryBean = new CountryBean();
                                countryBean.countryCode = (countryObj.optString("country_code"));
                                countryBean.countryName = (countryObj.optString("country_name"));
                                countryBean.isHot = (countryObj.optInt("is_hot"));
                                countryBean.interId = (countryObj.optInt("inter_id"));
                                countries.add(countryBean);
                            }
                        }

                        // Each group always receives a fresh non-null list.
                        group.setCountries(countries);
                        groups.add(group);
                    }
                }
                // index_country is read only in the Welvarex flavor. Elsewhere hotCountries stays
                // null.
                if (CommonsSDK.isWelvarexFlavor()) {

                    JSONArray hotArray = obj.optJSONArray("index_country");
                    if (null != hotArray) {
                        ArrayList<CountryBean> hotList = new ArrayList<CountryBean>();

                        for (int i = 0; i < hotArray.length(); ++i) {
                            JSONObject hotObaj = hotArray.optJSONObject(i);
                            // Array elements that are not JSON objects are skipped, so hotList can
                            // be shorter than index_country.
                            if (null != hotObaj) {
                                CountryBean bean = new CountryBean();
                                bean.countryCode = (hotObaj.optString("country_code"));
                                bean.countryName = (hotObaj.optString("country_name"));
                                bean.isHot = (hotObaj.optInt("is_hot"));
                                bean.interId = (hotObaj.optInt("inter_id"));
                                hotList.add(bean);
                            }
                        }
                        // Set only when index_country is an array. An empty array gives an empty
                        // list rather than null.
                        response.setHotCountries(hotList);
                    }

                }

            }

            response.setCurrentCountry(country);
            response.setGroups(groups);
            return response;
        }
    }

    public List<CountryGroup> getGroups() {
        // Returns a new empty list instead of null. Additions to it are not stored.
        if (this.groups == null) {
            return new ArrayList<CountryGroup>();
        } else {
            return this.groups;
        }
    }

    public CountryBean getCurrentCountry() {
        // A fresh empty bean is returned each time the field is null, so changes to it are not
        // kept.
        if (null == currentCountry) {
            return new CountryBean();
        }
        return currentCountry;
    }

    /**
     * May return null, unlike the other getters. This happens outside the Welvarex flavor or when
     * index_country is absent.
     */
    public ArrayList<CountryBean> getHotCountries() {
        return hotCountries;
    }

    public void setGroups(List<CountryGroup> groups) {
        this.groups = groups;
    }

    public void setCurrentCountry(CountryBean currentCountry) {
        this.currentCountry = currentCountry;
    }

    public void setHotCountries(ArrayList<CountryBean> hotCountries) {
        this.hotCountries = hotCountries;
    }
}
