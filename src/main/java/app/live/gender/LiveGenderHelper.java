/*
 * Keeps the selected gender filter as static, process-wide state and turns it into a numeric sex
 * parameter for requests. getSelectedLiveGender seeds the choice once from the SDK interface's
 * filterGender value and returns the stored choice after that. setSelectedLiveGender overrides it.
 * getLiveGenderSexParameter maps the result to 3 for FEMALE, 2 for MALE and 1 otherwise.
 */
package app.live.gender;

import com.app.livesdk.LMVideoResponse;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.user.GenderSelectDialog;
import com.ralviria.recordlib.service.util.LogHelper;

public class LiveGenderHelper {

    public static String logTag = "GenderRequestParameter";
    // 性别默认选择全部
    public static GenderSelectDialog.GENDER selectedLiveGender = GenderSelectDialog.GENDER.ALL;
    /**
     * Stays false until a getSelectedLiveGender call reaches the SDK interface or a non-null
     * gender is set; while it is false, the stored value, including its initial ALL, is ignored.
     */
    public static boolean genderInitialized = false;

    /**
     * 获取性别参数
     *
     * @return 性别参数
     */
    public static GenderSelectDialog.GENDER getSelectedLiveGender() {
        CalvaTraLiveInterface calvaTraLiveInterface = LinkliveSDK.getInstance().getCalvaTraInterface();

        // With no SDK interface it answers ALL without touching the stored state, so seeding is
        // tried again on a later call.
        if (calvaTraLiveInterface == null) {
            LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with calvaTraLiveInterface is nil return LMRequestGenderAll");
            return GenderSelectDialog.GENDER.ALL;
        }
        int filterGender = calvaTraLiveInterface.filterGender();

        // Once seeded, the stored choice wins over filterGender; a null stored value, as left by
        // setSelectedLiveGender(null), makes each call derive the gender from the filter again.
        if (genderInitialized) {
            LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter mSelectedLiveGender is isInitializeGender(" + (selectedLiveGender == null ? "-" : selectedLiveGender) + ")");
            if (selectedLiveGender == null) {
                // Derive the gender from the filter without storing it
                if (filterGender == LMVideoResponse.LMRequestGenderMale) {
                    LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is LMRequestGenderMale return GenderSelectDialog.GENDER.MALE");
                    return GenderSelectDialog.GENDER.MALE;
                }
                if (filterGender == LMVideoResponse.LMRequestFemale) {
                    LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is LMRequestFemale return GenderSelectDialog.GENDER.FEMALE");
                    return GenderSelectDialog.GENDER.FEMALE;
                }
                LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is " + filterGender + " return GenderSelectDialog.GENDER.ALL");
                return GenderSelectDialog.GENDER.ALL;
            }
            return selectedLiveGender;
        }

        // First seeding maps a male or female filter to that gender and anything else to ALL, then
        // stores it, so later changes to the SDK filter are not picked up.
        GenderSelectDialog.GENDER gender = GenderSelectDialog.GENDER.ALL;
        if (filterGender == LMVideoResponse.LMRequestGenderMale) {
            gender = GenderSelectDialog.GENDER.MALE;
            LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is LMRequestGenderMale return GenderSelectDialog.GENDER.MALE");
        } else if (filterGender == LMVideoResponse.LMRequestFemale) {
            gender = GenderSelectDialog.GENDER.FEMALE;
            LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is LMRequestFemale return GenderSelectDialog.GENDER.FEMALE");
        } else {
            LogHelper.d(LiveGenderHelper.logTag, "getSelectedLiveGenderSexParameter with filterGender is " + filterGender + " return GenderSelectDialog.GENDER.ALL");
        }
        genderInitialized = true;
        selectedLiveGender = gender;
        return gender;
    }

    public static int getLiveGenderSexParameter() {
        GenderSelectDialog.GENDER gender = getSelectedLiveGender();
        // Convert the gender to the request's sex parameter
        if (gender == null) {
            gender = GenderSelectDialog.GENDER.ALL; // null counts as ALL
        }
        // A stored MALE yields 2, and ALL falls through to the default branch and yields 1.
        switch (gender) {
            case FEMALE:
                return 3;
            case MALE:
                return 2;
            default:
                return 1;
        }
    }

    public static void setSelectedLiveGender(GenderSelectDialog.GENDER gender) {
        LogHelper.d(LiveGenderHelper.logTag, "setSelectedLiveGenderSexParameter (" + ((gender != null) ? gender : "-") + ")");
        // A null gender is stored but does not mark the state seeded, so before seeding the next
        // get still seeds from the filter.
        if (gender != null) {
            genderInitialized = true;
        }
        selectedLiveGender = gender;
    }
}
