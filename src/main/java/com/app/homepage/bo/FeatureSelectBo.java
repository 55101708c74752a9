/*
 * Plain holder of two int fields, a grid mode and a gender selection, with named constants for
 * their values.
 */
package com.app.homepage.bo;

public class FeatureSelectBo {
	
	public static final int MODE_FEATURE_DOUBLE = 1;
	public static final int MODE_FEATURE_SINGLE = 2;
	public static final int SELECT_GENDER_ALL = 1;
	public static final int SELECT_GENDER_MALE = 2;
	public static final int SELECT_GENDER_FEMALE = 3;
	
	public int mGridMode;
	public int mGenderSelect;
}
