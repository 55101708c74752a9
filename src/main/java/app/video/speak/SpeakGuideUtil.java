/*
 * Supplies shuffled lists of speak-guide phrases for three audiences and records whether the guide
 * has been shown. getSpeakList maps type 0, 1 or 2 to the common, male or female cache. A
 * non-empty cache is reshuffled in place and returned. Otherwise the comma-separated text from
 * CloudConfigDefine is split, trimmed, stored in that cache, shuffled and returned. The caches and
 * the shown flag are static, so all callers share them.
 */
package app.video.speak;

import android.text.TextUtils;

import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SpeakGuideUtil {

    /**
     * Set only by markSpeakGuideShown, and never reset in this class.
     */
    public static boolean speakGuideShown = false;

    public static ArrayList<String> commonSpeakList = new ArrayList<String>();
    public static ArrayList<String> maleSpeakList = new ArrayList<String>();
    public static ArrayList<String> femaleSpeakList = new ArrayList<String>();

    /**
     * For types 0 to 2 the returned list is the shared cache itself, so a caller that changes it
     * changes later results.
     */
    public static ArrayList<String> getSpeakList(int type) {
        LogHelper.d("SpeakGuideUtil", "getSpeakList type = " + type);

        String speakGuide = "";
        switch (type) {
            case 0: {
                if (!commonSpeakList.isEmpty()) {
                    return shuffleList(commonSpeakList);
                }
                speakGuide = CloudConfigDefine.getCommonSpeakGuide();
                break;
            }
            case 1: {
                if (!maleSpeakList.isEmpty()) {
                    return shuffleList(maleSpeakList);
                }
                speakGuide = CloudConfigDefine.getMaleSpeakGuide();
                break;
            }
            case 2: {
                if (!femaleSpeakList.isEmpty()) {
                    return shuffleList(femaleSpeakList);
                }
                speakGuide = CloudConfigDefine.getFemaleSpeakGuide();
                break;
            }
            // Any other type skips the caches and leaves speakGuide empty, so null is returned
            // below.
            default:
                break;
        }
        LogHelper.d("SpeakGuideUtil", "getSpeakList type = " + type + ", content = " + speakGuide);

        // Null or empty config yields null and leaves the cache empty, so the config is read again
        // on the next call.
        if (TextUtils.isEmpty(speakGuide)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            // For "Hi, How are you,,Nice" the pieces are "Hi", " How are you", "" and "Nice". The
            // empty piece is dropped and the rest are trimmed. A piece of only spaces passes
            // isEmpty and is added as "".
            String[] guideArray = speakGuide.split(",");

            for (String s : guideArray) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s.trim());
                }
            }

            LogHelper.d("SpeakGuideUtil", "getSpeakList type = " + type + ", size = " + list.size());
            // Only types 0 to 2 reach this point, so one branch returns its cache. The final
            // return of list is reached only after an exception.
            if (type == 0) {
                commonSpeakList.clear();
                commonSpeakList.addAll(list);
                shuffleList(commonSpeakList);
                return commonSpeakList;
            } else if (type == 1) {
                maleSpeakList.clear();
                maleSpeakList.addAll(list);
                shuffleList(maleSpeakList);
                return maleSpeakList;
            } else if (type == 2) {
                femaleSpeakList.clear();
                femaleSpeakList.addAll(list);
                shuffleList(femaleSpeakList);
                return femaleSpeakList;
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogHelper.d("SpeakGuideUtil", "getSpeakList type = " + type + ", Exception = " + e);
        }
        return list;
    }

    public static boolean isSpeakGuideShown() {
        return speakGuideShown;
    }

    public static void markSpeakGuideShown() {
        speakGuideShown = true;
    }

    /**
     * Shuffles in place and returns the same list object, so the argument and the result are one
     * list.
     */
    public static ArrayList<String> shuffleList(ArrayList<String> list) {
        if (list == null) {
            return null;
        }
        try {
            Collections.shuffle(list);
        } catch (Exception e) {
            e.printStackTrace();

            LogHelper.d("SpeakGuideUtil", "shuffle size = " + list.size() + ", Exception = " + e);
        }
        return list;
    }
}
