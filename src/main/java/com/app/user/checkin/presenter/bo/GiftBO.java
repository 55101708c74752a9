package com.app.user.checkin.presenter.bo;

/**
 * One gift of a check-in status ("giftlist"): its type, amount, count and the time it was given.
 */
public class GiftBO {
	public String type;
	public int amount;
	public int count;
	public long time;

	public void setType(String type) {
		this.type = type;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
