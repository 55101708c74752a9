/*
 * Keeps a process-wide gender filter in static fields: a cached value, whether that value has been
 * fetched, and whether it was chosen explicitly. getSelectedGender returns the cache once it is
 * filled. Otherwise it reads filterGender from the live SDK interface, maps the result to a GENDER
 * and caches it. setSelectedGender and clearGenderOverride touch only the chosen value and the
 * explicit flag.
 */
package com.cmcm.user;

import com.cmcm.livesdk.LMVideoResponse;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.CalvaTraLiveInterface;
import com.ralviria.recordlib.service.util.LogHelper;

public class GenderRequestParameter {
    public static String TAG = "GenderRequestParameter";
    public static GenderSelectDialog.GENDER selectedGender = GenderSelectDialog.GENDER.ALL;
    /**
     * Set to true only by getSelectedGender after it reads the live interface; setSelectedGender
     * leaves it unchanged.
     */
    public static boolean genderFetched = false;
    /** 是否显式设置过性别（包括 "全部"）。 */
    public static boolean genderOverridden = false;

    /**
     * 是否显式设置过性别。
     */
    public static boolean isGenderOverridden() {
        return genderOverridden;
    }

    /**
     * A null cached value is reported as ALL. When the live interface is missing, ALL is returned
     * without caching, so the next call tries the interface again.
     */
    public static GenderSelectDialog.GENDER getSelectedGender() {
        if (genderFetched) {
            LogHelper.d(TAG,
                "getSelectedLiveGenderSexParameter mSelectedLiveGender is isInitializeGender("
                    + (selectedGender != null ? selectedGender : "-") + ")");
            return selectedGender != null ? selectedGender : GenderSelectDialog.GENDER.ALL;
        }

        CalvaTraLiveInterface calvaTraLiveInterface = CalvaTraClient.getInstance().getLiveInterface();
        if (calvaTraLiveInterface == null) {
            LogHelper.d(TAG,
                "getSelectedLiveGenderSexParameter" + " with calvaTraLiveInterface is nil"
                    + " return LMRequestGenderAll");
            return GenderSelectDialog.GENDER.ALL;
        } else {
            GenderSelectDialog.GENDER gender;
            // Any code other than male or female, including the default passed in, maps to ALL.
            int filterSex = calvaTraLiveInterface.filterGender(LMVideoResponse.GENDER_DEFAULT);
            if (filterSex == LMVideoResponse.GENDER_MALE) {
                LogHelper.d(TAG,
                    "getSelectedLiveGenderSexParameter"
                        + " with filterGender is LMRequestGenderMale"
                        + " return GenderSelectDialog.GENDER.MALE");
                gender = GenderSelectDialog.GENDER.MALE;
            }else if (filterSex == LMVideoResponse.GENDER_FEMALE) {
                LogHelper.d(TAG,
                    "getSelectedLiveGenderSexParameter"
                        + " with filterGender is LMRequestFemale"
                        + " return GenderSelectDialog.GENDER.FEMALE");
                gender = GenderSelectDialog.GENDER.FEMALE;
            } else {
                LogHelper.d(TAG,
                    "getSelectedLiveGenderSexParameter"
                        + " with filterGender is " + filterSex
                        + " return GenderSelectDialog.GENDER.ALL");
                gender = GenderSelectDialog.GENDER.ALL;
            }

            selectedGender = gender;
            genderFetched = true;

            return selectedGender;
        }
    }

    /** 清除显式选择标记。 */
    public static void clearGenderOverride() {
        // Only the flag is reset; selectedGender keeps its value.
        genderOverridden = false;
    }

    /**
     * genderFetched is not set here, so a value set before the first getSelectedGender call is
     * replaced by the one read from the live interface. A null gender is stored and later read
     * back as ALL.
     */
    public static void setSelectedGender(GenderSelectDialog.GENDER gender) {
        LogHelper.d(TAG,
            "setSelectedLiveGenderSexParameter (" + (gender != null ? gender : "-") + ")");
        selectedGender = gender;
        genderOverridden = true;
    }
}
