package com.quarenor.model.data;

import java.io.Serializable;

public class OfferwallResponse implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -3016826209998909770L;
	private int offerid;

	/**
	 * @return the offerid
	 */
	public int getOfferid() {
		return offerid;
	}

	/**
	 * @param offerid
	 *            the offerid to set
	 */
	public void setOfferid(int offerid) {
		this.offerid = offerid;
	}

}
