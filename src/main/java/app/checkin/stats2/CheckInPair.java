/*
 * Deprecated mutable pair of int values with getters and setters. CheckInSpecialItem carries one
 * as its stats.
 */
package app.checkin.stats2;

@Deprecated
public class CheckInPair {
	
	public int firstValue;
	public int secondValue;
	
	public CheckInPair() {
	}

	public int getSecondValue() {
		return secondValue;
	}

	public int getFirstValue() {
		return firstValue;
	}

	public void setSecondValue(int second) {
		this.secondValue = second;
	}

	public void setFirstValue(int first) {
		this.firstValue = first;
	}
}
