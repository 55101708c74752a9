/*
 * Holds a list of countries in a mutable public collection.
 */
package app.search.model;

import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

public class CountryList {

	public ArrayList<CountryBo> countries = new ArrayList();
}
