/*
 * Groups a list of countries under a named section with an id. The list field defaults to empty.
 */
package app.world.request;

import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;

public class CountryGroup {
    public String interName;
    public int interId;
    public ArrayList<CountryBean> countries = new ArrayList<CountryBean>();

    public ArrayList<CountryBean> getCountries() {
        // When the field is null, a new empty list is returned, and anything added to it is not
        // kept.
        if (null == countries) {
            return new ArrayList<CountryBean>();
        }
        return this.countries;
    }

    public String getInterName() {
        return this.interName;
    }

    public void setCountries(ArrayList<CountryBean> countries) {
        this.countries = countries;
    }
}
