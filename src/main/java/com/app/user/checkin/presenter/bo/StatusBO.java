/*
 * Holds a check-in day's number, flag and count plus a list of GiftBO entries. setGifts stores the
 * given list reference itself, so later changes to that list show here.
 */
package com.app.user.checkin.presenter.bo;

import java.util.List;

/**
 * 签到具体信息
 * 
 *
 */
@Deprecated
public class StatusBO {

	public int dayNum;
	public int flag;

	public int count;
	
	public List<GiftBO> gifts;

	public int getDayNum() {
		return dayNum;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}


	public int getCount() {
		return count;
	}
	
	public void setGifts(List<GiftBO> gifts) {
		this.gifts = gifts;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	
}
