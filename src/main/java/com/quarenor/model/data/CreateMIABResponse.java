/*
 * Holds the fields of a create-MIAB reply, the new item's id, the credits needed and the sent and
 * total bottle counts, through plain getters and setters added to what SuccessResponse supplies.
 */
package com.quarenor.model.data;

public class CreateMIABResponse extends SuccessResponse {

	/**
	 * A boxed Long, so it stays null until set, unlike the int counters, which start at zero.
	 */
	private Long itemid;
	private int neededCredits;
	private int bottlesSent;
	private int totalBottles;

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public int getNeededCredits() {
		return neededCredits;
	}

	public void setNeededCredits(int neededCredits) {
		this.neededCredits = neededCredits;
	}

	public int getBottlesSent() {
		return bottlesSent;
	}

	public void setBottlesSent(int bottlesSent) {
		this.bottlesSent = bottlesSent;
	}

	public int getTotalBottles() {
		return totalBottles;
	}

	public void setTotalBottles(int totalBottles) {
		this.totalBottles = totalBottles;
	}

}
