/*
 * Maps a gender and a wanted gender to one of three orientations, each carrying a string resource
 * id, and converts constants to and from names or translated labels.
 */
package com.quarenor.model.data;

import com.quarenor.R;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;

public enum SexOrientationEnum {

	HETERO (R.string.orientation_hetero),
	BI (R.string.orientation_bi),
	GAY (R.string.orientation_gay);
	
	private int descriptionId;
	
	private SexOrientationEnum(int description) {
		this.descriptionId = description;
	}
	
	public int getDescriptionId() {
		return descriptionId;
	}
	
	/**
	 * Same gender wanted gives GAY, BOTH gives BI for MALE or FEMALE, anything else HETERO; e.g.
	 * MALE wanting FEMALE is HETERO. gender must be non-null, while a null wants ends at HETERO.
	 */
	public static SexOrientationEnum calculate(GenderEnum gender, GenderEnum wants) {
		return (gender.equals(GenderEnum.MALE) && GenderEnum.MALE.equals(wants)) ? GAY
			 : (gender.equals(GenderEnum.FEMALE) && GenderEnum.FEMALE.equals(wants)) ? GAY
			 : (gender.equals(GenderEnum.MALE) && GenderEnum.BOTH.equals(wants)) ? BI
			 : (gender.equals(GenderEnum.FEMALE) && GenderEnum.BOTH.equals(wants)) ? BI : HETERO;
	}
	
	/**
	 * Exact, case-sensitive match on name(); returns null where valueOf would throw.
	 */
	public static SexOrientationEnum getSexOrientationByName(String name) {
		for (SexOrientationEnum soe : SexOrientationEnum.values()) {
			if ( soe.name().equals(name) ) {
				return soe;
			}
		}
		return null;
	}
	
	/**
	 * Formats each constant's sentence with the current user's gender under "user" and returns the
	 * name of the first whose text equals the input, else null.
	 */
	public static String getNameBySexOrientation(State state, String sexorientation) {
		for (SexOrientationEnum soe : SexOrientationEnum.values()) {
			if ( Sentence.from(soe.getDescriptionId()).put("user", state.getCurrentUser().getGender()).format().equals(sexorientation) ) {
				return soe.name();
			}
		}
		return null;
	}
}
