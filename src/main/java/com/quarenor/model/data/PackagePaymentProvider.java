/*
 * Groups the package price points offered by one payment provider with a hasAlias flag.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PackagePaymentProvider implements Serializable{

	private static final long serialVersionUID = -922883051618153173L;
	/**
	 * Boxed Boolean, so it is null until set and callers must check for null before unboxing.
	 */
	private Boolean hasAlias;
	private ArrayList<PackagePricePoint> pricepoints;

	public Boolean getHasAlias() {
		return hasAlias;
	}

	public void setHasAlias(Boolean hasAlias) {
		this.hasAlias = hasAlias;
	}

	public ArrayList<PackagePricePoint> getPricepoints() {
		return pricepoints;
	}

	public void setPricepoints(ArrayList<PackagePricePoint> pricepoints) {
		this.pricepoints = pricepoints;
	}
}
