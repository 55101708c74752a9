/*
 * Defines integer codes for the places a recharge can be started from. It also holds a request
 * code for the system-message case and a string key constant for the source.
 */
package com.app.live.activity;

public class RechargeSourceUtil {
	/**
	 * The source codes run from 1 through 11 with no gaps. They are distinct from the request code
	 * 101.
	 */
	public final static int SOUCRE_FROM_INIVIDUAL = 1;
	public final static int SOUCRE_FROM_WATCHING = 2;
	public final static int SOUCRE_FROM_SYS_MSG = 3;
	public final static int SOUCRE_FROM_SPLASH = 4;
	public final static int SOUCRE_FROM_H5 = 5;
	public final static int SOUCRE_FROM_GUARD = 6;
	public final static int SOUCRE_FROM_MYBAG = 7;
	public final static int SOUCRE_FROM_ACTIVITY = 8;
	public final static int SOUCRE_FROM_PLATE = 9;
	public final static int SOUCRE_FROM_WELVILIO = 10;
	public final static int SOUCRE_FROM_GROUP_UPGRADE = 11;

	public final static int REQUEST_CODE_SYS_MSG = 101;


	public final static String SENSOR_SOURCE_KEY = "sensor_source_key";

}
