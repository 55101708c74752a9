/*
 * Describes genders and gender filters, each with a string resource for its label, one for its
 * filter description and a default avatar drawable. It converts between flags, names and the
 * opposite gender. getName resolves the description text through Sentence.
 */
package com.quarenor.model.constant;

import android.content.Context;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

public enum GenderEnum {
    BOTH(R.string.filter_both, R.string.filter_both, R.drawable.male_female_default_avatar),
    MALE(R.string.gender_male, R.string.filter_male, R.drawable.male_female_default_avatar),
    FEMALE(R.string.gender_female, R.string.filter_female, R.drawable.female_default_avatar),
    /**
     * UNKNOWN has -1 for both string ids, so callers of getGenderId, getDescriptionId or getName
     * get no real resource for it.
     */
    UNKNOWN(-1, -1, R.drawable.male_female_default_avatar);

    private int genderId;
    private int descriptionId;
    private int backgroundResource;

    GenderEnum(int gender, int description, int backgroundResource) {
        this.genderId = gender;
        this.descriptionId = description;
        this.backgroundResource = backgroundResource;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public int getGenderId() {
        return genderId;
    }

    /**
     * Both flags set give BOTH and male alone gives MALE. Anything else gives FEMALE, including
     * both flags false.
     */
    public static GenderEnum getGender(boolean male, boolean female) {
        return male && female ? BOTH : (male ? MALE : FEMALE);
    }

    /**
     * Upper-cases the input and compares it with the constant names, so "female" gives FEMALE.
     * Null or unmatched input, such as "other", gives MALE rather than UNKNOWN.
     */
    public static GenderEnum getGenderByName(String gender) {
        if (gender != null) {
            for (GenderEnum giEstr : GenderEnum.values()) {
                if (giEstr.name().equals(gender.toUpperCase())) {
                    return giEstr;
                }
            }
            return GenderEnum.MALE;
        }
        return GenderEnum.MALE;
    }

    /**
     * Swaps MALE and FEMALE, while BOTH and UNKNOWN both give BOTH. A null gender throws
     * NullPointerException.
     */
    public static GenderEnum getOtherGender(GenderEnum gender) {
        return gender.equals(MALE) ? FEMALE : (gender.equals(FEMALE) ? MALE : BOTH);
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * Gives the same result as getBackgroundResource for every constant, because FEMALE is the
     * only one using female_default_avatar in either place.
     */
    public int getAvatarResource() {
        int resorceId = 0;

        if (this == FEMALE) {
            resorceId = R.drawable.female_default_avatar;
        } else {
            resorceId = R.drawable.male_female_default_avatar;
        }
        return resorceId;
    }

    /**
     * Returns null when context is null. Otherwise the context is not used, and the text comes
     * from Sentence.get with the description id.
     */
    public static String getName(GenderEnum gender, Context context) {
        return context != null ? Sentence.get(gender.descriptionId) : null;
    }
}
