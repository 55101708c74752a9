/*
 * Deprecated holder of five day counts: reward, signed, streak, missed and total. Getters read
 * them, and they can only be set through the public fields.
 */
package app.checkin.stats2;

@Deprecated
public class CheckInCounts {
	public int rewardDays;
	public int signedDays;
	public int streakDays;
	public int missedDays;
	public int totalDays;

	public CheckInCounts() {
	}

	public int getStreakDays() {
		return streakDays;
	}

	public int getSignedDays() {
		return signedDays;
	}
	
	public int getRewardDays() {
		return rewardDays;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public int getMissedDays() {
		return missedDays;
	}
}
