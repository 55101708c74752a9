/*
 * Maps each profile-edit field kind to both a numeric id and a lowercase type string, with lookups
 * from either form back to the constant.
 */
package com.quarenor.model.constant;

public enum ProfileEditFieldTypeEnum {
	TEXT(1, "text"),
	SELECT_SINGLE(2, "select_single"),
	SELECT_MULTIPLE(3, "select_multiple"),
	DATE(4, "date"),
	LOCATION(5, "location"),
	JOB(6, "job");

	private ProfileEditFieldTypeEnum(int aId, String aType) {
		type = aType;
		id = aId;
	}

	public String getType() {
		return type;
	}
	
	public int getId(){
		return id;
	}

	/**
	 * Case-sensitive: "text" matches TEXT but "TEXT" does not; an unknown type gives null.
	 */
	public static ProfileEditFieldTypeEnum getEnum(String aType) {
		for (ProfileEditFieldTypeEnum value : ProfileEditFieldTypeEnum.values()) {
			if (value.getType().equals(aType)) {
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Linear search where the valid ids are 1 through 6; any other id gives null.
	 */
	public static ProfileEditFieldTypeEnum getEnum(int aId) {
		for (ProfileEditFieldTypeEnum value : ProfileEditFieldTypeEnum.values()) {
			if (value.getId() == aId) {
				return value;
			}
		}
		return null;
	}

	private String type;
	private int id;
}
