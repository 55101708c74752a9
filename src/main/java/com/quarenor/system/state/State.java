/*
 * Holds the app's in-memory session: the current user, configuration, settings, filter, counters,
 * game unlock triggers, timeout response, a separate location and a free-form key/value dump, each
 * read and replaced through plain getters and setters. A background-timeout clock works in order:
 * setStartupPoint clears it, setShutdownPoint stamps when the app left the foreground, and
 * checkExpiration on return sets a sticky flag that isAppExpired reports. No field is transient,
 * so Java serialization of a State carries all of them.
 */
package com.quarenor.system.state;

import com.quarenor.model.data.Config;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.TimeoutResponse;
import com.quarenor.model.data.User;
import com.quarenor.util.StringUtil;

import java.io.Serializable;
import java.util.Hashtable;

public class State implements Serializable{

	private static final long serialVersionUID = 1351033275203586698L;

	/**
	 * Starts null, unlike the other fields, and is separate from the user's own location returned
	 * by getCurrentUserLocation.
	 */
	private Location mLocation;
	private User mUser = new User();
	private Config mConfiguration = new Config();
	private Settings mSettings = new Settings();
	private Filter mFilter = new Filter();
    private Counters mCounters = new Counters();
    /**
     * Hashtable rejects null keys and values, so dump, getFromDump and removeFromDump throw
     * NullPointerException on a null key, and dump also does on a null object; values are
     * serialized with the State, so each must be Serializable for that to succeed.
     */
    private Hashtable<String, Object> mDump = new Hashtable<String, Object>();
    private GameUnlockTriggers mGameUnlockTriggers = new GameUnlockTriggers();
    private TimeoutResponse	timeoutResponse = new TimeoutResponse();
    
    public boolean isLoggedIn()
	{
		// Logged in means the current user has a non-empty id; this needs mUser non-null, so after
		// setUser(null) it throws.
		return !StringUtil.isEmpty(mUser.getUserid());
	}
    
    public User getCurrentUser()
    {
    	return mUser;
    }
	
    public Location getCurrentUserLocation()
	{
		return mUser.getLocation();
	}
    
	public Config getConfiguration() {
		return mConfiguration;
	}
	
	public Settings getUserSettings()
	{
		return mSettings;
	}
	
	public Filter getUserFilter()
	{
		return mFilter;
	}
	
	public Counters getUserCounters()
	{
		return mCounters;
	}
	
	public void setConfiguration(final Config configuration) {
		mConfiguration = configuration;
	}
	
	public void setCounters(Counters counters)
	{
		mCounters = counters;
	}
	
	public void setFilter(Filter filter)
	{
		mFilter = filter;
	}
	
	public void setSettings(Settings settings)
	{
		mSettings = settings;
	}
	
	public void setUser(User user)
	{
		mUser = user;
	}
	
	public void dump(String key, Object object){
		mDump.put(key, object);
	}
	
	public Object getFromDump(String key){
		return mDump.get(key);
	}
	
	public void removeFromDump(String key){
		mDump.remove(key);
	}
	
	public GameUnlockTriggers getGameUnlockTriggers() {
		return mGameUnlockTriggers;
	}

	public void setGameUnlockTriggers(GameUnlockTriggers gameUnlockTriggers) {
		mGameUnlockTriggers = gameUnlockTriggers;
	}

	public Location getLocation() {
		return mLocation;
	}

	public void setLocation(Location mLocation) {
		this.mLocation = mLocation;
	}

	public TimeoutResponse getTimeoutResponse() {
		return timeoutResponse;
	}

	public void setTimeoutResponse(TimeoutResponse timeoutResponse) {
		this.timeoutResponse = timeoutResponse;
	}

	/**
	 * A session that stayed in the background longer than this restarts through the splash screen.
	 */
	private static final long EXPIRATION_MS = 30 * 60 * 1000L;
	/**
	 * Zero means no background time is recorded, which checkExpiration treats as never expiring.
	 */
	private long mShutdownPoint;
	private boolean mAppExpired;

	/** A fresh session: not expired, not in the background. */
	public void setStartupPoint() {
		mShutdownPoint = 0L;
		mAppExpired = false;
	}

	/** The app went to the background now. */
	public void setShutdownPoint() {
		mShutdownPoint = System.currentTimeMillis();
	}

	/** Back in the foreground: expired if the app was in the background too long. */
	public void checkExpiration() {
		// Example: backgrounded at 1,000,000 ms and checked at 2,800,001 ms gives 1,800,001 >
		// 1,800,000, so the flag is set; the stamp is not cleared, so later checks keep measuring
		// from the same moment.
		if (mShutdownPoint > 0L && System.currentTimeMillis() - mShutdownPoint > EXPIRATION_MS) {
			// Only this sets the flag and only setStartupPoint clears it, so it stays true after
			// later foreground returns.
			mAppExpired = true;
		}
	}

	public boolean isAppExpired() {
		return mAppExpired;
	}

	@Override
	public String toString() {
		// Leaves out the shutdown stamp and the expired flag.
		return "State{" +
				"mConfiguration=" + mConfiguration +
				", mUser=" + mUser +
				", mSettings=" + mSettings +
				", mFilter=" + mFilter +
				", mCounters=" + mCounters +
				", mGameUnlockTriggers=" + mGameUnlockTriggers +
				", timeoutResponse=" + timeoutResponse +
				", mLocation=" + mLocation +
				", mDump=" + mDump +
				'}';
	}
}
