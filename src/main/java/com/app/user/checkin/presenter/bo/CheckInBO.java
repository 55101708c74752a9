/*
 * Mutable holder for one check-in day's numbers (day, extra, flag, bonus, count, star), reached
 * through public fields or getters and setters. flag has only a setter, so reading it goes through
 * the field.
 */
package com.app.user.checkin.presenter.bo;

/**
 * 签到具体信息
 * 
 *
 */
@Deprecated
public class CheckInBO {

	public int dayNum;
	public int extra;
	public int flag;
	public int bonus;

	public int count;
	
	public int star;

	public int getBonus() {
		return bonus;
	}

	public int getDayNum() {
		return dayNum;
	}

	public int getExtra() {
		return extra;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getCount() {
		return count;
	}

	public int getStar() {
		return star;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	
}
