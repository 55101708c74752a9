/*
 * Holds the live-feed gender filter as process-wide static state. The first read seeds the
 * selection from the SDK interface's filterGender value and marks it initialized, and later reads
 * return the stored selection. The setter stores a new selection and raises a changed flag.
 * Callers check that flag with genderRequestParameterChangeStatus and clear it with
 * resetGenderRequestParameterChangeStatus.
 */
package com.app.user;

import com.app.livesdk.LMVideoResponse;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.CalvaTraLiveInterface;
import com.ralviria.recordlib.service.util.LogHelper;

public class GenderRequestParameter {
    private static String TAG = "GenderRequestParameter";
    /**
     * Current selection. It starts at ALL, is overwritten on the first read and can be set to null
     * through the setter.
     */
    public static GenderSelectDialog.GENDER mSelectedLiveGender = GenderSelectDialog.GENDER.ALL;
    public static boolean isInitializeGender = false;
    public static boolean isGenderRequestParameterChanged = false;

    public static boolean genderRequestParameterChangeStatus() {
        return isGenderRequestParameterChanged;
    }

    /**
     * Has three cases. With no SDK interface it returns ALL without touching state. On the first
     * read it maps filterGender (male code to MALE, female code to FEMALE, anything else to ALL),
     * stores the result and sets isInitializeGender. Later reads return the stored value.
     */
    public static GenderSelectDialog.GENDER getSelectedLiveGenderSexParameter() {
        GenderSelectDialog.GENDER sex;
        CalvaTraLiveInterface calvaTraInterface = LinkliveSDK.getInstance().getCalvaTraInterface();
        // Returning here leaves isInitializeGender false, so the next call made while an interface
        // is present still seeds the selection.
        if (calvaTraInterface == null) {
            LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with calvaTraLiveInterface is nil return LMRequestGenderAll");
            return GenderSelectDialog.GENDER.ALL;
        }
        int filterGender = calvaTraInterface.filterGender();
        if (isInitializeGender == true) {
            LogHelper.d(TAG, "getSelectedLiveGenderSexParameter mSelectedLiveGender is isInitializeGender(" + (mSelectedLiveGender == null ? "-" : mSelectedLiveGender) + ")");
            // A null selection set through the setter is mapped from filterGender on every read
            // but is not stored, so it stays null.
            if (mSelectedLiveGender == null) {
                if (filterGender == LMVideoResponse.LMRequestGenderMale) {
                    LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is LMRequestGenderMale return GenderSelectDialog.GENDER.MALE");
                    return GenderSelectDialog.GENDER.MALE;
                } else if (filterGender == LMVideoResponse.LMRequestFemale) {
                    LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is LMRequestFemale return GenderSelectDialog.GENDER.FEMALE");
                    return GenderSelectDialog.GENDER.FEMALE;
                } else {
                    LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is " + filterGender + " return GenderSelectDialog.GENDER.ALL");
                    return GenderSelectDialog.GENDER.ALL;
                }
            }
            sex = mSelectedLiveGender;
            return sex;
        } else {
            sex = GenderSelectDialog.GENDER.ALL;
            if (filterGender == LMVideoResponse.LMRequestGenderMale) {
                LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is LMRequestGenderMale return GenderSelectDialog.GENDER.MALE");
                sex = GenderSelectDialog.GENDER.MALE;
            } else if (filterGender == LMVideoResponse.LMRequestFemale){
                LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is LMRequestFemale return GenderSelectDialog.GENDER.FEMALE");
                sex = GenderSelectDialog.GENDER.FEMALE;
            }else {
                LogHelper.d(TAG, "getSelectedLiveGenderSexParameter with filterGender is " + filterGender + " return GenderSelectDialog.GENDER.ALL");
            }
            // Seeding does not set isGenderRequestParameterChanged. Only the setter raises that
            // flag.
            GenderRequestParameter.mSelectedLiveGender = sex;
            isInitializeGender = true;
        }
        return sex;
    }

    //reset status not reset parameter
    public static void resetGenderRequestParameterChangeStatus() { isGenderRequestParameterChanged = false; }

    /**
     * Accepts null, which makes later reads fall back to the filterGender mapping. The changed
     * flag is raised even when the new value equals the old one.
     */
    public static void setSelectedLiveGenderSexParameter(GenderSelectDialog.GENDER gender) {
        LogHelper.d(TAG, "setSelectedLiveGenderSexParameter (" + (gender != null ? gender : "-") + ")");
        GenderRequestParameter.mSelectedLiveGender = gender;
        isGenderRequestParameterChanged = true;
    }
}
